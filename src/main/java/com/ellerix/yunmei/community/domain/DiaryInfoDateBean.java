/*
 * Response envelope whose Data combines three parts: a diary entry taken from DiaryDetailBean, an
 * order summary, and top-level comments reused from AskDetailBean.ListComment. Both nested classes
 * are non-static inner classes of this bean.
 */
package com.ellerix.yunmei.community.domain;

import com.ellerix.yunmei.shopping.domain.GoodsData;

import java.util.ArrayList;

public class DiaryInfoDateBean {

        public boolean status;
        public String msg;
        public DiaryInfoData Data;
        public int recordCount;
        public boolean unauthorized;

        @Override
        public String toString() {
            // Data is printed with DiaryInfoData's toString; since that class defines none, the
            // output is Object's default class name and hash.
            return "DiaryInfoDateBean{" +
                    "status=" + status +
                    ", msg='" + msg + '\'' +
                    ", Data=" + Data +
                    ", recordCount=" + recordCount +
                    ", unauthorized=" + unauthorized +
                    '}';
        }

        public class DiaryInfoData {

            public DiaryDetailBean.DiaryDetailData diary;
            public OrderForBai order;
            /**
             * The same comment type used for questions and science entries, each comment carrying
             * its own replies.
             */
            public ArrayList<AskDetailBean.ListComment> list_comment;

        }

        /**
         * Order summary with the fields of OrderForBaiData plus is_follow.
         */
        public class OrderForBai {
            @Override
            public String toString() {
                return "OrderForBai{" +
                        "order_id=" + order_id +
                        ", add_time='" + add_time + '\'' +
                        ", tag='" + tag + '\'' +
                        ", goods=" + goods +
                        '}';
            }

            public int order_id;
            public String add_time;
            public String tag;
            public boolean is_follow;
            public GoodsData goods;



        }

}
