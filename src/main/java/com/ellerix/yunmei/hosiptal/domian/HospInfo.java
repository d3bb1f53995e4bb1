/*
 * Holds a parsed hospital-page reply. The usual status, message, count and unauthorized envelope
 * wraps HospData. HospData bundles the hospital, a list of gallery strings, doctors, goods and
 * diary entries reused from the shopping and home beans.
 */
package com.ellerix.yunmei.hosiptal.domian;

import com.ellerix.yunmei.home.domain.AppHomeInfoBean;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;

import java.util.ArrayList;

public class HospInfo {

    public boolean status;
    public String msg;
    public HospData Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "HospInfo{" +
                "statue=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * A non-static inner class, so it needs an enclosing HospInfo instance.
     */
    public class HospData {

        public GoodsDetail.Hospital hospital;
        public ArrayList<String> gallery;
        public ArrayList<GoodsDetail.Doctor> doctors;
        public ArrayList<GoodsData> goods;
        public ArrayList<AppHomeInfoBean.DiaryHomeInfo> diary;

        /**
         * Prints hospital, gallery, doctors and goods.
         */
        @Override
        public String toString() {
            return "HospData{" +
                    "hospital=" + hospital +
                    ", gallery=" + gallery +
                    ", doctors=" + doctors +
                    ", goods=" + goods +
                    '}';
        }
    }
}
