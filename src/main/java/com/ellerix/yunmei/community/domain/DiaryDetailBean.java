/*
 * Response envelope for a single diary entry. DiaryDetailData is also reused as the element type
 * of DiaryListBean and as the diary part of DiaryInfoDateBean, so changing its fields affects all
 * three responses. It carries two ids, the text, images as both a list and an HTML string,
 * counters, advertising fields, viewer flags and the author. It is a non-static inner class, so
 * code outside this class can only create one through an enclosing DiaryDetailBean instance.
 */
package com.ellerix.yunmei.community.domain;

import com.ellerix.yunmei.me.domain.UseInfo;

import java.util.ArrayList;

public class DiaryDetailBean {

        public boolean status;
        public String msg;
        public DiaryDetailData Data;
        public int recordCount;
        public boolean unauthorized;

    @Override
    public String toString() {
        return "DiaryDetailBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    public class DiaryDetailData {

        public int ddtl_id;
        public int dbas_id;
        public int after_days;
        public String diary_content;
        /**
         * Images come in two forms, a list of strings and an HTML string, and nothing here keeps
         * the two in step.
         */
        public ArrayList<String> diary_imgs;
        public String diary_imgs_html;
        public int scan_count;
        public String add_time;
        public String show_time;
        public String tag;
        public int praise_count;
        /**
         * The counters are plain ints, so a missing value reads as 0.
         */
        public int comment_count;
        public int order_diary_count;
        public int same_diary_count;
        /**
         * is_ad travels with ad_img and ad_url; this class imposes no rule between them.
         */
        public boolean is_ad;
        public String ad_img;
        public String ad_url;
        public boolean is_praise;
        public boolean is_follow;
        /**
         * Author record, printed through its own toString.
         */
        public UseInfo.UseInfoData user;

        @Override
        public String toString() {
            return "DiaryDetailData{" +
                    "ddtl_id=" + ddtl_id +
                    ", dbas_id=" + dbas_id +
                    ", after_days=" + after_days +
                    ", diary_content='" + diary_content + '\'' +
                    ", diary_imgs=" + diary_imgs +
                    ", diary_imgs_html='" + diary_imgs_html + '\'' +
                    ", scan_count=" + scan_count +
                    ", add_time='" + add_time + '\'' +
                    ", show_time='" + show_time + '\'' +
                    ", tag='" + tag + '\'' +
                    ", praise_count=" + praise_count +
                    ", comment_count=" + comment_count +
                    ", order_diary_count=" + order_diary_count +
                    ", same_diary_count=" + same_diary_count +
                    ", is_ad=" + is_ad +
                    ", ad_img='" + ad_img + '\'' +
                    ", ad_url='" + ad_url + '\'' +
                    ", is_praise=" + is_praise +
                    ", is_follow=" + is_follow +
                    ", user=" + user +
                    '}';
        }
    }
}
