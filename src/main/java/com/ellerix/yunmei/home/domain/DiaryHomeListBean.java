/*
 * Holds one diary's home-screen detail response: the status envelope wraps a DiaryHomeData, which
 * joins the diary's base record (DiaryBefroeData), a list of detail entries, an order whose types
 * come from the community domain package, and a follow flag. All types are public-field holders
 * with no constructors or checks, so missing values stay null, zero or false. DiaryHomeData and
 * DiaryBefroeData are inner classes, so Java code that creates them needs an enclosing
 * DiaryHomeListBean instance. Each toString joins its fields, and the detail list prints through
 * each element's toString.
 */
package com.ellerix.yunmei.home.domain;

import com.ellerix.yunmei.community.domain.DiaryDetailBean;
import com.ellerix.yunmei.community.domain.DiaryInfoDateBean;

import java.util.ArrayList;

public class DiaryHomeListBean {
    public boolean status;
    public String msg;
    public DiaryHomeData Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "DiaryHomeListBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    public class DiaryHomeData{
        public DiaryBefroeData diary_bas;
        public ArrayList<DiaryDetailBean.DiaryDetailData> diary_dtl;
        public DiaryInfoDateBean.OrderForBai order;

        public boolean is_follow;

        @Override
        public String toString() {
            return "DiaryHomeData{" +
                    "diary_bas=" + diary_bas +
                    ", diary_dtl=" + diary_dtl +
                    ", order=" + order +
                    '}';
        }
    }

    /**
     * Keeps the three before-photo paths and both time values as raw strings, and nothing here
     * parses add_time or operate_time.
     */
    public class DiaryBefroeData{
        public int dbas_id;
        public int user_id;
        public int order_id;
        public String before_front_img;
        public String before_45angle_img;
        public String before_profile_img;
        public int cat_id;
        public String cat_name;
        public String add_time;
        public String operate_time;
        /**
         * The three counters are plain ints, and no bound is enforced on them here.
         */
        public int scan_count_sum;
        public int praise_count_sum;
        public int comment_count_sum;

        @Override
        public String toString() {
            return "DiaryBefroeData{" +
                    "dbas_id=" + dbas_id +
                    ", user_id=" + user_id +
                    ", order_id=" + order_id +
                    ", before_front_img='" + before_front_img + '\'' +
                    ", before_45angle_img='" + before_45angle_img + '\'' +
                    ", before_profile_img='" + before_profile_img + '\'' +
                    ", cat_id=" + cat_id +
                    ", cat_name='" + cat_name + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", operate_time='" + operate_time + '\'' +
                    ", scan_count_sum=" + scan_count_sum +
                    ", praise_count_sum=" + praise_count_sum +
                    ", comment_count_sum=" + comment_count_sum +
                    '}';
        }
    }
}
