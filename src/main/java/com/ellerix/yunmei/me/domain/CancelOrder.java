/*
 * Holds the response to an order cancel call. It has the same status, message, count and
 * unauthorized fields as the other response beans, with Data as a single Order.OrderData.
 */
package com.ellerix.yunmei.me.domain;

public class CancelOrder {

    public boolean status;
    public String msg;
    public Order.OrderData Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "CancelOrder{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

}
