/*
 * Wraps a status flag, message, record count and unauthorized flag around a ConfirmData that pairs
 * the user's UseInfo.UseInfoData with the GoodsData being confirmed.
 */
package com.ellerix.yunmei.shopping.domain;

import com.ellerix.yunmei.me.domain.UseInfo;

public class ConfirmInfo {
    public boolean status;
    public String msg;
    public ConfirmData Data;
    public int recordCount;
    public boolean unauthorized;
    @Override
    public String toString() {
        return "ConfirmInfo{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing ConfirmInfo; toString
     * prints goods before user.
     */
    public class ConfirmData{
        public UseInfo.UseInfoData user;
        public GoodsData goods;

        @Override
        public String toString() {
            return "ConfirmData{" +
                    "goods=" + goods +
                    ", user=" + user +
                    '}';
        }
    }
}
