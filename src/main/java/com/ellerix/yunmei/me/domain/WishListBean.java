/*
 * Holds a wish list response: the status fields plus a list of GoodsData items.
 */
package com.ellerix.yunmei.me.domain;

import com.ellerix.yunmei.shopping.domain.GoodsData;

import java.util.ArrayList;

public class WishListBean {

    public boolean status;
    public String msg;
    public int recordCount;
    public boolean unauthorized;
    public ArrayList<GoodsData> Data;


}
