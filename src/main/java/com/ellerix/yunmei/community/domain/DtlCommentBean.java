/*
 * Response envelope carrying a single reply, AskDetailBean.DtlComment, whose equals and hashCode
 * allow value comparison with replies already held.
 */
package com.ellerix.yunmei.community.domain;

public class DtlCommentBean {

    public  boolean status;
    public String msg;
    public AskDetailBean.DtlComment Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "ListCommentBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }
}
