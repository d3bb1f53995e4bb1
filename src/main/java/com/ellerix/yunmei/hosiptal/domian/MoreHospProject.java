/*
 * Reply envelope whose Data is a list of GoodsData, alongside status, message, count and
 * unauthorized flag.
 */
package com.ellerix.yunmei.hosiptal.domian;

import com.ellerix.yunmei.shopping.domain.GoodsData;

import java.util.ArrayList;

public class MoreHospProject {

    public boolean status;
    public String msg;
    public ArrayList<GoodsData> Data;
    public int recordCount;
    public boolean unauthorized;
}
