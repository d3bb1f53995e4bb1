/*
 * Response envelope whose Data is a list of diary entries of type DiaryDetailBean.DiaryDetailData;
 * toString prints each entry through that type's toString.
 */
package com.ellerix.yunmei.community.domain;

import java.util.ArrayList;

public class DiaryListBean {

        public boolean status;
        public String msg;
        public ArrayList<DiaryDetailBean.DiaryDetailData> Data;
        public int recordCount;
        public boolean unauthorized;

    @Override
    public String toString() {
        return "DiaryListBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

}
