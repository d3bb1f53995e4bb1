/*
 * Response envelope carrying one top-level comment, AskDetailBean.ListComment, together with its
 * list of replies, printed through ListComment.toString.
 */
package com.ellerix.yunmei.community.domain;

public class ListCommentBean {

    public  boolean status;
    public String msg;
    public AskDetailBean.ListComment Data;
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
