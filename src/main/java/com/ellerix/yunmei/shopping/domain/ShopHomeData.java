/*
 * Models shop home content: HomeData holds three lists of banner entries, grid categories and
 * pager ads, wrapped with a status flag, message, record count and unauthorized flag. Each nested
 * class has its own toString, so printing the top level walks the whole tree. All nested classes
 * are non-static, so each instance keeps a reference to an enclosing ShopHomeData.
 */
package com.ellerix.yunmei.shopping.domain;

import java.util.List;

public class ShopHomeData {
    public boolean status;
    public String msg;
    public HomeData Data;
    public int recordCount;
    public boolean unauthorized;


    @Override
    public String toString() {
        // The label printed here is "ShopBean", not the class name, which matters when searching
        // output for this type.
        return "ShopBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * Any of the three lists may be null; string concatenation then prints it as "null" rather
     * than failing.
     */
    public class HomeData {
        public List<ListBanner> Banner;
        public List<GridCategory> Category;
        public List<PagerAD> AD;

        @Override
        public String toString() {
            return "HomeData{" +
                    "Banner=" + Banner +
                    ", Category=" + Category +
                    ", AD=" + AD +
                    '}';
        }
    }

    /**
     * Banner and ad entries pair click_type with a click_value String; both are stored as given
     * and nothing here interprets them.
     */
    public class ListBanner {
        public int banner_id;
        public String banner_name;
        public int banner_type;
        public String banner_img;
        public int click_type;
        public String click_value;
        public int sort;

        @Override
        public String toString() {
            return "ListBanner{" +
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

    /**
     * Same fields as CategoryData.Catgory, without show_img.
     */
    public class GridCategory {
        public int cat_id;
        public String cat_name;
        public String cat_img;
        public String cat_note;
        public int sort;

        @Override
        public String toString() {
            return "GridCategory{" +
                    "cat_id=" + cat_id +
                    ", cat_name='" + cat_name + '\'' +
                    ", cat_img='" + cat_img + '\'' +
                    ", cat_note='" + cat_note + '\'' +
                    ", sort=" + sort +
                    '}';
        }
    }

    /**
     * Mirrors ListBanner field for field, with ad_ in place of the banner_ prefixes.
     */
    public class PagerAD {
        public int ad_id;
        public String ad_name;
        public int ad_type;
        public String ad_img;
        public int click_type;
        public String click_value;
        public int sort;

        @Override
        public String toString() {
            return "PagerAD{" +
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
}
