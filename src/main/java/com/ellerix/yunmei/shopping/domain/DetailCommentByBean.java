/*
 * Carries a status flag, message, record count, unauthorized flag and a list of
 * AppHomeInfoBean.DiaryHomeInfo entries; DirayFragment hands Data to AppInfoAdapter only when
 * status is true.
 */
package com.ellerix.yunmei.shopping.domain;

import com.ellerix.yunmei.home.domain.AppHomeInfoBean;

import java.util.ArrayList;

public class DetailCommentByBean {
    public boolean status;
    public String msg;
    public ArrayList<AppHomeInfoBean.DiaryHomeInfo> Data;
    public int recordCount;
    public boolean unauthorized;
    @Override
    public String toString() {
        return "DetailCommentByBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }
}
