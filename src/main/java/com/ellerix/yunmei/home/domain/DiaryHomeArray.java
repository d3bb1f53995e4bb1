/*
 * Wraps a response whose Data is directly a list of the diary entries defined in AppHomeInfoBean,
 * under the same status, msg, recordCount and unauthorized envelope; a list that was never set
 * stays null and prints as null.
 */
package com.ellerix.yunmei.home.domain;

import java.util.ArrayList;

public class DiaryHomeArray {
    public boolean status;
    public String msg;
    public ArrayList<AppHomeInfoBean.DiaryHomeInfo> Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "DiaryHomeArray{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }
}
