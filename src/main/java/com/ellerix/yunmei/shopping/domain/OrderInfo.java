/*
 * Holds one order result: a status flag, a message and an OrderData with the order's ids, serial
 * string, goods, price and amount fields, status codes, mobile number, time strings, use state,
 * consumer code and return reason. The toString methods at both levels print every field.
 */
package com.ellerix.yunmei.shopping.domain;

public class OrderInfo {
    public boolean status;
    public String msg;
    /**
     * Unlike the other result holders here, recordCount and unauthorized live inside OrderData,
     * not at this level.
     */
    public OrderData Data;

    @Override
    public String toString() {
        return "OrderInfo{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                '}';
    }
    public class OrderData{
        public int order_id;
        public String order_sn;
        public String order_status_msg;
        public int user_id;
        public int goods_id;
        public String goods_name;
        /**
         * Money fields mix types: goods_price, goods_amount and order_amount are doubles while
         * money_paid is an int, so arithmetic combining them widens money_paid to double.
         */
        public double goods_price;
        public int goods_number;
        /**
         * order_status and pay_status are kept as raw integers; nothing in this class maps them to
         * text.
         */
        public int order_status;
        public int pay_status;
        public String mobile;
        public double goods_amount;
        public int money_paid;
        public double order_amount;
        /**
         * All time fields are plain Strings with no parsing or time zone handling in this class.
         */
        public String add_time;
        public String pay_time;
        public String apply_back_time;
        public String back_time;
        public String cancel_time;
        public boolean is_use;
        public String use_time;
        public String consumer_code;
        public String back_reason;
        public int recordCount;
        public boolean unauthorized;

        @Override
        public String toString() {
            return "OrderData{" +
                    "order_id=" + order_id +
                    ", order_sn='" + order_sn + '\'' +
                    ", order_status_msg='" + order_status_msg + '\'' +
                    ", user_id=" + user_id +
                    ", goods_id=" + goods_id +
                    ", goods_name='" + goods_name + '\'' +
                    ", goods_price='" + goods_price + '\'' +
                    ", goods_number='" + goods_number + '\'' +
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
                    ", recordCount=" + recordCount +
                    ", unauthorized=" + unauthorized +
                    '}';
        }
    }
}
