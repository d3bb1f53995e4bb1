/*
 * Holds a ticket list response: the shared status, message, count and unauthorized fields plus a
 * list of TicketData, which TicketAdapter renders one per row.
 */
package com.ellerix.yunmei.me.domain;

import java.util.ArrayList;

public class TicketBean {

    public boolean status;
    public String msg;
    public int recordCount;
    public boolean unauthorized;
    /**
     * TicketAdapter's rows come from entries in this list.
     */
    public ArrayList<TicketData> Data;

    @Override
    public String toString() {
        return "TicketBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing TicketBean.
     */
    public class TicketData {

        public int order_id;
        public String order_sn;
        public int goods_id;
        public String goods_name;
        /**
         * TicketAdapter shows hosp_city and then hosp_name on one line.
         */
        public String hosp_name;
        public String hosp_city;
        public int goods_number;
        public int pay_status;
        public String mobile;
        /**
         * The amounts are ints here, so the money shown for a ticket has no fractional part.
         */
        public int goods_amount;
        public int money_paid;
        public int order_amount;
        /**
         * TicketAdapter shows this value as-is in its own TextView.
         */
        public String consumer_code;

        @Override
        public String toString() {
            return "TicketData{" +
                    "order_id=" + order_id +
                    ", order_sn='" + order_sn + '\'' +
                    ", goods_id=" + goods_id +
                    ", goods_name='" + goods_name + '\'' +
                    ", hosp_name='" + hosp_name + '\'' +
                    ", hosp_city='" + hosp_city + '\'' +
                    ", goods_number=" + goods_number +
                    ", pay_status=" + pay_status +
                    ", mobile='" + mobile + '\'' +
                    ", goods_amount=" + goods_amount +
                    ", money_paid=" + money_paid +
                    ", order_amount=" + order_amount +
                    ", consumer_code='" + consumer_code + '\'' +
                    '}';
        }
    }
}
