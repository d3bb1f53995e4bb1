/*
 * Response envelope carrying a list of question summaries. AskListData is a static nested class,
 * unlike the inner classes in AskDetailBean, so it can be created without an outer instance.
 */
package com.ellerix.yunmei.community.domain;

import com.ellerix.yunmei.me.domain.UseInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class AskListBean {

    public boolean status;
    public String msg;
    public ArrayList<AskListData> Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        // Data is printed through ArrayList's toString, which calls AskListData.toString for each
        // element.
        return "BaseData{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data='" + Data + '\'' +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    public static class AskListData {
        public int ask_id;
        public int user_id;
        public String ask_title;
        public String ask_content;
        /**
         * A plain array, unlike AskInfo's list. toString prints it with Arrays.toString, so the
         * contents are shown rather than the array's identity.
         */
        public String[] ask_imgs;
        public String ask_imgs_html;
        public String ask_tag;
        public int scan_count;
        public String add_time;
        public int answer_count;
        public int  praise_count;
        public boolean is_praise;
        public boolean is_follow;
        /**
         * Author record, shared in type with the other beans that carry a user.
         */
        public UseInfo.UseInfoData user;

        @Override
        public String toString() {
            return "AskListData{" +
                    "ask_id=" + ask_id +
                    ", user_id=" + user_id +
                    ", ask_title='" + ask_title + '\'' +
                    ", ask_content='" + ask_content + '\'' +
                    ", ask_imgs=" + Arrays.toString(ask_imgs) +
                    ", ask_tag='" + ask_tag + '\'' +
                    ", scan_count=" + scan_count +
                    ", add_time='" + add_time + '\'' +
                    ", answer_count=" + answer_count +
                    ", praise_count=" + praise_count +
                    ", user=" + user +
                    '}';
        }
    }
}
