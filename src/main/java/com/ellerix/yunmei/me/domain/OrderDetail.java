/*
 * Holds the detail response for one order. It has the shared status fields plus an
 * OrderDetailData, which groups the order itself with the hospital and doctor records from
 * GoodsDetail.
 */
package com.ellerix.yunmei.me.domain;

import com.ellerix.yunmei.shopping.domain.GoodsDetail;

public class OrderDetail {

    public boolean status;
    public String msg;
    public OrderDetailData Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "OrderDetail{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * Non-static inner class; toString prints each of its three parts through that part's own
     * toString.
     */
    public class OrderDetailData {

        public Order.OrderData order;
        public GoodsDetail.Hospital hospital;
        public GoodsDetail.Doctor doctor;

        @Override
        public String toString() {
            return "OrderDetailData{" +
                    "order=" + order +
                    ", hospital=" + hospital +
                    ", doctor=" + doctor +
                    '}';
        }


    }
}
