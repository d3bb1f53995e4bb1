/*
 * Holds a response that carries a list of comment entries next to the shared status, message,
 * count and unauthorized fields. Each entry is a MyNewsData with the commenter's id, name and
 * image, the comment text and two time strings.
 */
package com.ellerix.yunmei.me.domain;

import java.util.ArrayList;

public class MyNewsBean {

    public boolean status;
    public String msg;
    public int recordCount;
    public boolean unauthorized;
    public ArrayList<MyNewsData> Data;

    @Override
    public String toString() {
        return "MyNewsBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing MyNewsBean instance.
     */
    public class MyNewsData{

        public int ID;
        public int comment_type;
        public int user_id;
        public String user_img;
        public String user_name;
        public String comment;
        public String add_time;
        /**
         * Kept as a String separate from add_time; neither value is parsed here.
         */
        public String add_time_txt;

        @Override
        public String toString() {
            return "MyNewsData{" +
                    "comment_type=" + comment_type +
                    ", ID=" + ID +
                    ", user_id=" + user_id +
                    ", user_img='" + user_img + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", comment='" + comment + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", add_time_txt='" + add_time_txt + '\'' +
                    '}';
        }
    }

}
