/*
 * Response envelope whose Data holds one order record: its id, time, tag string and goods. The
 * same four fields appear in OrderForBaiData, and DiaryInfoDateBean.OrderForBai has them plus
 * is_follow.
 */
package com.ellerix.yunmei.community.domain;

import com.ellerix.yunmei.shopping.domain.GoodsData;

public class COrderDetailBean {

    public boolean status;
    public String msg;
    public COrderDetailData Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "COrderDetailBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * COrderDetailBean.
     */
    public class COrderDetailData {

        public int order_id;
        public String add_time;
        public String tag;
        public GoodsData goods;

        @Override
        public String toString() {
            return "COrderDetailData{" +
                    "order_id=" + order_id +
                    ", add_time=" + add_time +
                    ", tag=" + tag +
                    ", goods=" + goods +
                    '}';
        }
    }
}
