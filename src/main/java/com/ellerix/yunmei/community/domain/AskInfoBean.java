/*
 * Response envelope whose Data is a single AskDetailBean.AskInfo, the question on its own without
 * comments; toString prints all five fields, with Data shown through AskInfo.toString.
 */
package com.ellerix.yunmei.community.domain;

public class AskInfoBean {

        public boolean status;
        public String msg;
        public AskDetailBean.AskInfo Data;
        public int recordCount;
        public boolean unauthorized;

    @Override
    public String toString() {
        return "AskInfoBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }



}
