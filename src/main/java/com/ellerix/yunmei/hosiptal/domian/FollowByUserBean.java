package com.ellerix.yunmei.hosiptal.domian;

import java.util.ArrayList;

/**
 * Holds a follow-list reply. A status, message, count and unauthorized envelope wraps a list of
 * FollowByUserData entries. Each entry gives an ID, a type number, an image, a name, an address
 * and an is_follow flag.
 */
public class FollowByUserBean {

    public boolean status;
    public String msg;
    public ArrayList<FollowByUserData> Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "FollowByUserBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * A non-static inner class, so entries only exist alongside an enclosing FollowByUserBean.
     */
    public class FollowByUserData {

        public int ID;
        public int type;
        public String user_img;
        public String user_name;
        public String address;
        public boolean is_follow;

        @Override
        public String toString() {
            return "FollowByUserData{" +
                    "ID=" + ID +
                    ", type=" + type +
                    ", user_img='" + user_img + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", address='" + address + '\'' +
                    ", is_follow=" + is_follow +
                    '}';
        }
    }
}
