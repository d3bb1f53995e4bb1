/*
 * Holds an order list response: status, message, count and unauthorized flags plus a list of
 * OrderData entries. CancelOrder and OrderDetail reuse OrderData, so a change to its fields
 * affects all three responses.
 */
package com.ellerix.yunmei.me.domain;

import java.util.ArrayList;

public class Order {

    public boolean status;
    public String msg;
    public int recordCount;
    public boolean unauthorized;
    /**
     * One OrderData per order in the response.
     */
    public ArrayList<OrderData> Data;

    @Override
    public String toString() {
        return "Order{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }


    /**
     * Non-static inner class, so each instance needs an enclosing Order; CancelOrder and
     * OrderDetail refer to it as Order.OrderData.
     */
    public class OrderData{

        public int order_id;
        public String order_sn;
        public String order_status_msg;
        public int user_id;
        public int goods_id;
        public String goods_name;
        /**
         * Prices and amounts here are doubles, unlike the int amounts in TicketBean.TicketData.
         */
        public double goods_price;
        public int goods_number;
        public int order_status;
        public int pay_status;
        public String mobile;
        public double goods_amount;
        public double money_paid;
        public double order_amount;
        /**
         * Every timestamp in this class is a String and is not parsed here.
         */
        public String add_time;
        public String pay_time;
        public String apply_back_time;
        public String back_time;
        public String cancel_time;
        public String end_time;
        public boolean is_use;
        public String use_time;
        public String consumer_code;
        public String back_reason;
        public String goods_img;
        public boolean is_diary;

        /**
         * Prints every field except end_time, goods_img and is_diary.
         */
        @Override
        public String toString() {
            return "OrderData{" +
                    "order_id=" + order_id +
                    ", order_sn='" + order_sn + '\'' +
                    ", order_status_msg='" + order_status_msg + '\'' +
                    ", user_id=" + user_id +
                    ", goods_id=" + goods_id +
                    ", goods_name='" + goods_name + '\'' +
                    ", goods_price=" + goods_price +
                    ", goods_number=" + goods_number +
                    ", order_status=" + order_status +
                    ", pay_status=" + pay_status +
                    ", mobile='" + mobile + '\'' +
                    ", goods_amount=" + goods_amount +
                    ", money_paid=" + money_paid +
                    ", order_amount=" + order_amount +
                    ", add_time='" + add_time + '\'' +
                    ", pay_time='" + pay_time + '\'' +
                    ", apply_back_time='" + apply_back_time + '\'' +
                    ", back_time='" + back_time + '\'' +
                    ", cancel_time='" + cancel_time + '\'' +
                    ", is_use=" + is_use +
                    ", use_time='" + use_time + '\'' +
                    ", consumer_code='" + consumer_code + '\'' +
                    ", back_reason='" + back_reason + '\'' +
                    '}';
        }

    }
}
