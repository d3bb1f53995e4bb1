/*
 * Holds a parsed doctor-page reply. An envelope with status, message, record count and an
 * unauthorized flag wraps one DoctorInfoData. That inner object carries a single doctor, a doctor
 * list, goods and diary entries. The toString methods print each field for inspection.
 */
package com.ellerix.yunmei.hosiptal.domian;

import com.ellerix.yunmei.home.domain.AppHomeInfoBean;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;

import java.util.ArrayList;

public class DoctorInfoBean {

    public boolean status;
    public String msg;
    public DoctorInfoData Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "DoctorInfoBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing DoctorInfoBean and cannot
     * be created without one.
     */
    public class DoctorInfoData {

        public GoodsDetail.Doctor doctor;
        public ArrayList<GoodsDetail.Doctor> doctors;
        public ArrayList<GoodsData> goods;
        public ArrayList<AppHomeInfoBean.DiaryHomeInfo> diary;

        @Override
        public String toString() {
            return "DoctorInfoData{" +
                    "doctor=" + doctor +
                    ", doctors=" + doctors +
                    ", goods=" + goods +
                    ", diary=" + diary +
                    '}';
        }
    }
}
