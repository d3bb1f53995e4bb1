/*
 * Holds the home-screen response as plain public fields: a status envelope (status, msg,
 * recordCount, unauthorized) wraps one AppHomeInfoData, which groups lists of BannerInfo, AdsInfo
 * and DiaryHomeInfo entries. Every type here only holds fields, with no constructor or checks, so
 * unset references stay null and unset numbers and flags stay zero or false. The nested types are
 * inner classes, not static ones, so Java code that creates one directly needs an enclosing
 * AppHomeInfoBean instance. Each toString joins its fields into one string, and each list prints
 * through ArrayList's own toString, which calls every element's toString.
 */
package com.ellerix.yunmei.home.domain;

import com.ellerix.yunmei.me.domain.UseInfo;

import java.util.ArrayList;

public class AppHomeInfoBean {
    public boolean status;
    public String msg;
    /**
     * Null until set, and toString then prints the text null instead of failing, because string
     * concatenation turns a null reference into null.
     */
    public AppHomeInfoData Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "AppHomeInfoBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    public class DiaryHomeInfo{
        /**
         * Reuses the user type nested in UseInfo, so the entry's user prints through that type's
         * toString.
         */
        public UseInfo.UseInfoData user;
        public int dbas_id;
        public String before_img;
        public String after_img;
        public String tag;
        public String diary_content;
        public int scan_count_sum;
        public int praise_count_sum;
        public int comment_count_sum;
        public boolean is_follow;

        @Override
        public String toString() {
            return "DiaryHomeInfo{" +
                    "user=" + user +
                    ", dbas_id=" + dbas_id +
                    ", before_img='" + before_img + '\'' +
                    ", after_img='" + after_img + '\'' +
                    ", tags='" + tag + '\'' +
                    ", diary_content='" + diary_content + '\'' +
                    ", scan_count_sum=" + scan_count_sum +
                    ", praise_count_sum=" + praise_count_sum +
                    ", comment_count_sum=" + comment_count_sum +
                    ", is_follow=" + is_follow +
                    '}';
        }
    }

    public class AdsInfo{
        public int ad_id;
        public String ad_name;
        public int ad_type;
        public String ad_img;
        public int click_type;
        public String click_value;
        public int sort;

        @Override
        public String toString() {
            return "AdsInfo{" +
                    "ad_id=" + ad_id +
                    ", ad_name='" + ad_name + '\'' +
                    ", ad_type=" + ad_type +
                    ", ad_img='" + ad_img + '\'' +
                    ", click_type=" + click_type +
                    ", click_value='" + click_value + '\'' +
                    ", sort=" + sort +
                    '}';
        }
    }

    /**
     * Has the same field layout as AdsInfo under banner_ names, but the two are separate types, so
     * a list of one cannot hold the other.
     */
    public class BannerInfo{
        public int banner_id;
        public String banner_name;
        public int banner_type;
        public String banner_img;
        public int click_type;
        public String click_value;
        public int sort;

        @Override
        public String toString() {
            return "BannerInfo{" +
                    "banner_id=" + banner_id +
                    ", banner_name='" + banner_name + '\'' +
                    ", banner_type=" + banner_type +
                    ", banner_img='" + banner_img + '\'' +
                    ", click_type=" + click_type +
                    ", click_value='" + click_value + '\'' +
                    ", sort=" + sort +
                    '}';
        }
    }


    public class AppHomeInfoData{
        public ArrayList<BannerInfo> banners;
        public ArrayList<AdsInfo> ads;
        public ArrayList<DiaryHomeInfo> diary_info;

        @Override
        public String toString() {
            return "AppHomeInfoData{" +
                    "banners=" + banners +
                    ", ads=" + ads +
                    ", diary_info=" + diary_info +
                    '}';
        }
    }
}
