/*
 * Top-level order summary with the same four fields as COrderDetailBean's nested COrderDetailData,
 * usable without any enclosing instance.
 */
package com.ellerix.yunmei.community.domain;

import com.ellerix.yunmei.shopping.domain.GoodsData;

public class OrderForBaiData {

    public int order_id;
    public String add_time;
    public String tag;
    public GoodsData goods;
}
