/*
 * Response envelope for one science entry and its top-level comments. Neither class defines
 * toString, so printing them shows Object's default class name and hash.
 */
package com.ellerix.yunmei.community.domain;

import java.util.ArrayList;

public class ScienceDetailBean {
    public boolean status;
    public String msg;
    public ScienceData Data;
    public int recordCount;
    public boolean unauthorized;
    public class ScienceData{
        public ScienceListBean.ScienceListData science;
        public ArrayList<AskDetailBean.ListComment> list_comment;

    }
}
