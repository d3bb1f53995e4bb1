/*
 * Carries a list of GoodsData in Data together with a status flag, message, record count and
 * unauthorized flag; toString prints the list through each item's own toString.
 */
package com.ellerix.yunmei.shopping.domain;

import java.util.List;

public class GoodsListSearchData {
    public boolean status;
    public String msg;
    public List<GoodsData> Data;
    public int recordCount;
    public boolean unauthorized;
    @Override
    public String toString() {
        return "GoodsListSearchData{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }


}
