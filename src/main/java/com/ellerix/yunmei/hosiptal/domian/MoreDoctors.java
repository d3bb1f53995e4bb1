/*
 * Reply envelope whose Data is the doctor list, alongside status, message, count and unauthorized
 * flag.
 */
package com.ellerix.yunmei.hosiptal.domian;

import com.ellerix.yunmei.shopping.domain.GoodsDetail;

import java.util.ArrayList;

//更多医生
public class MoreDoctors {

    public boolean status;
    public String msg;
    public ArrayList<GoodsDetail.Doctor> Data;
    public int recordCount;
    public boolean unauthorized;
}
