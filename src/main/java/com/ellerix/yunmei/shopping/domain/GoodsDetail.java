/*
 * Models a goods detail result: GoodsDetailData bundles the goods, its hospital and doctor, a
 * gallery of image strings, other goods and a wishlist flag. The nested types implement
 * Serializable so GoodsDetailData can travel through a Bundle, as DirayFragment.getInstance does.
 */
package com.ellerix.yunmei.shopping.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetail {
    public GoodsDetailData Data;
    public String msg;
    public boolean status;

    public class Hospital implements Serializable{
        public int hosp_id;
        public String hosp_name;
        public String hosp_logo;
        public int hosp_type;
        public String hosp_type_name;
        /**
         * province and city are ints here, while GoodsData keeps them as Strings.
         */
        public int province;
        public int city;
        public ArrayList<String> gallery;
        public String address;
        public String hosp_tel;
        public String hosp_desc;
        public boolean is_del;
        public boolean is_follow;
        public int order_count;
        public boolean is_auth;
    }
    public class Doctor implements Serializable{
        public int doctor_id;
        public String doctor_name;
        public String doctor_img;
        public String doctor_desc;
        public String address;
        public String doctor_duty;
        public String doctor_speciality;
        public int hosp_id;
        public String hosp_name;
        public boolean is_del;
        public boolean is_follow;
        public int order_count;
    }

    public class GoodsDetailData implements Serializable {
        public GoodsData goods;
        public Hospital hospital;
        public Doctor doctor;
        public List<String> gallery;
        /**
         * DirayFragment shows at most the first three entries in its footer and opens the
         * hospital's item list with the first entry's hosp_id.
         */
        public List<GoodsData> other_goods;
        public boolean is_wishlist;
        public int recordCount;
        public boolean unauthorized;
    }
}
