/*
 * Holds a user profile response: the shared status fields plus one UseInfoData. buildMeansAdapter
 * reads the name, gender, age, city and description from it, and writes the gender back when the
 * user changes it.
 */
package com.ellerix.yunmei.me.domain;

import java.io.Serializable;

public class UseInfo {

    public boolean status;
    public String msg;
    public UseInfoData Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "UseInfo{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * Marked Serializable and non-static, so each instance belongs to an enclosing UseInfo.
     */
    public class UseInfoData implements Serializable{

        public int ID;
        public String user_name;
        public int fans_count;
        public int follow_count;
        public String user_real_name;
        public String user_psw;
        /**
         * buildMeansAdapter treats 0 as man and any other value as female, and writes back only 0
         * or 1.
         */
        public int user_gender;
        public boolean is_follow;
        public String user_img;
        /**
         * buildMeansAdapter shows this as decimal text.
         */
        public int user_age;
        public String user_desc;
        public String user_city;
        public String user_phone;
        public String token;
        public String last_login_time;
        public String create_time;

        /**
         * Prints ID in quotes although it is an int, and leaves out the two counts, gender, the
         * follow flag, description and city.
         */
        @Override
        public String toString() {
            return "UseInfoData{" +
                    "ID='" + ID + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", user_real_name='" + user_real_name + '\'' +
                    ", user_psw='" + user_psw + '\'' +
                    ", user_img='" + user_img + '\'' +
                    ", user_age=" + user_age +
                    ", user_phone='" + user_phone + '\'' +
                    ", token='" + token + '\'' +
                    ", last_login_time='" + last_login_time + '\'' +
                    ", create_time='" + create_time + '\'' +
                    '}';
        }
    }
}
