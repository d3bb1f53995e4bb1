/*
 * Response envelope carrying a list of science entries. ScienceListData is what ScienceListAdapter
 * binds into each row, and ScienceDetailBean reuses it for a single entry. It is a non-static
 * inner class, so each instance holds a reference to an enclosing ScienceListBean.
 */
package com.ellerix.yunmei.community.domain;

import com.ellerix.yunmei.me.domain.UseInfo;

import java.util.ArrayList;

public class ScienceListBean {

    public boolean status;
    public String msg;
    public ArrayList<ScienceListData> Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "ScienceListBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    public class ScienceListData {

        @Override
        public String toString() {
            return "ScienceListData{" +
                    "s_id=" + s_id +
                    ", tag='" + tags + '\'' +
                    ", s_img='" + s_img + '\'' +
                    ", s_content='" + s_content + '\'' +
                    ", scan_count='" + scan_count + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", show_time='" + show_time + '\'' +
                    ", praise_count=" + praise_count +
                    ", comment_count=" + comment_count +
                    ", is_praise=" + is_praise +
                    ", is_follow=" + is_follow +
                    ", user=" + user +
                    '}';
        }

        public int s_id;
        /**
         * One string holding all tags; the adapter splits it with UIUtils.convertStrToArray before
         * displaying it.
         */
        public String tags;
        public String s_img;
        public String s_content;
        /**
         * A String, unlike the int praise and comment counts. The adapter concatenates it as it
         * arrives, so a null displays as "null" while a missing int shows as 0.
         */
        public String scan_count;
        public String add_time;
        /**
         * The adapter displays show_time in the row's right-hand text; add_time is not read there.
         */
        public String show_time;
        public int praise_count;
        public int comment_count;
        public boolean is_praise;
        public boolean is_follow;
        /**
         * Must be non-null for the adapter, which reads the user's name, image and ID directly.
         */
        public UseInfo.UseInfoData user;

    }
}
