/*
 * Holds a user-list reply. The same envelope of status, message, record count and unauthorized
 * flag wraps a list of FansByUserData. Each of those records one user's profile strings, gender
 * and age numbers, follow and fan counters and an is_follow flag. Both classes print their fields
 * through toString.
 */
package com.ellerix.yunmei.hosiptal.domian;

import java.util.ArrayList;

public class FansByUserBean {

    public boolean status;
    public String msg;
    public ArrayList<FansByUserData> Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "FansByUserBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * Being a non-static inner class, each entry needs an enclosing FansByUserBean instance to
     * exist.
     */
    public class FansByUserData {

        public int ID;
        public String user_name;
        public String user_real_name;
        public String user_psw;
        public String user_img;
        public int user_gender;
        public int user_age;
        public String user_city;
        public String user_desc;
        public String user_phone;
        public String token;
        public String last_login_time;
        public String create_time;
        public int follow_count;
        public int fans_count;
        public boolean is_follow;

        /**
         * Dumps all sixteen fields in declaration order, wrapping strings in single quotes, so a
         * null string appears as 'null' while numbers and booleans appear bare.
         */
        @Override
        public String toString() {
            return "FansByUserData{" +
                    "ID=" + ID +
                    ", user_name='" + user_name + '\'' +
                    ", user_real_name='" + user_real_name + '\'' +
                    ", user_psw='" + user_psw + '\'' +
                    ", user_img='" + user_img + '\'' +
                    ", user_gender=" + user_gender +
                    ", user_age=" + user_age +
                    ", user_city='" + user_city + '\'' +
                    ", user_desc='" + user_desc + '\'' +
                    ", user_phone='" + user_phone + '\'' +
                    ", token='" + token + '\'' +
                    ", last_login_time='" + last_login_time + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", follow_count=" + follow_count +
                    ", fans_count=" + fans_count +
                    ", is_follow=" + is_follow +
                    '}';
        }
    }
}
