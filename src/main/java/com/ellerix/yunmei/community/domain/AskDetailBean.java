/*
 * Models the response for one question's detail page. The common envelope (status, msg,
 * recordCount, unauthorized) wraps Data, which pairs the question with its top-level comments, and
 * each comment carries its own list of replies. AskInfo, ListComment and DtlComment are reused as
 * payloads by other beans in this package. All four nested types are non-static inner classes, so
 * each instance holds a reference to an enclosing AskDetailBean, and code outside needs an outer
 * instance to create one. Only DtlComment defines value equality.
 */
package com.ellerix.yunmei.community.domain;

import com.ellerix.yunmei.me.domain.UseInfo;

import java.util.ArrayList;

public class AskDetailBean {

    /**
     * Same envelope shape as the package's other beans, with this bean's payload in Data.
     */
    public boolean  status;
    public String msg;
    public AskDetail Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        // Data is printed through AskDetail.toString, which in turn prints the question and each
        // comment.
        return "AskDetailBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    /**
     * Holds the question in ask and its top-level comments in list_comment; either may be null
     * when absent.
     */
    public class AskDetail {
        @Override
        public String toString() {
            return "AskDetail{" +
                    "ask=" + ask +
                    ", list_comment=" + list_comment +
                    '}';
        }

        public AskInfo ask;
        public ArrayList<ListComment> list_comment;
    }

    /**
     * Full question record. Here ask_imgs is an ArrayList of strings, whereas
     * AskListBean.AskListData holds images as a String array.
     */
    public class AskInfo {

        public int ask_id;
        public int user_id;
        public String ask_title;
        public String ask_content;
        public ArrayList<String> ask_imgs;
        public String ask_imgs_html;
        public String ask_tag;
        public int scan_count;
        public String add_time;
        public int answer_count;
        public int praise_count;
        public boolean is_praise;
        public boolean is_follow;

        /**
         * Author record, printed by toString through UseInfoData's own toString.
         */
        public UseInfo.UseInfoData user;

        @Override
        public String toString() {
            return "AskInfo{" +
                    "ask_id=" + ask_id +
                    ", user_id=" + user_id +
                    ", ask_title='" + ask_title + '\'' +
                    ", ask_content='" + ask_content + '\'' +
                    ", ask_imgs=" + ask_imgs +
                    ", ask_imgs_html='" + ask_imgs_html + '\'' +
                    ", ask_tag='" + ask_tag + '\'' +
                    ", scan_count=" + scan_count +
                    ", add_time='" + add_time + '\'' +
                    ", answer_count=" + answer_count +
                    ", praise_count=" + praise_count +
                    ", is_praise=" + is_praise +
                    ", user=" + user +
                    '}';
        }

    }

    /**
     * A top-level comment whose replies sit in comment_dtl.
     */
    public class ListComment {
        @Override
        public String toString() {
            return "ListComment{" +
                    "ID=" + id +
                    ", cb_id=" + cb_id +
                    ", user_id=" + user_id +
                    ", user_name='" + user_name + '\'' +
                    ", user_img='" + user_img + '\'' +
                    ", comment='" + comment + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", praise_count=" + praise_count +
                    ", is_praise=" + is_praise +
                    ", comment_dtl=" + comment_dtl +
                    '}';
        }

        public int id;
        public int cb_id;
        public int user_id;
        public String user_name;
        public String user_img;
        public String comment;
        public String add_time;
        public int praise_count;
        public boolean is_praise;
        /**
         * Replies to this comment, each naming a sending user and a receiving user.
         */
        public ArrayList<DtlComment> comment_dtl;

    }

    /**
     * A single reply. It is the only nested type here with equals and hashCode, so replies compare
     * by value in collections such as contains or remove.
     */
    public class DtlComment {
        @Override
        public String toString() {
            return "DtlComment{" +
                    "cd_id=" + cd_id +
                    ", from_user_id=" + from_user_id +
                    ", from_user_name='" + from_user_name + '\'' +
                    ", to_user_id=" + to_user_id +
                    ", to_user_name='" + to_user_name + '\'' +
                    ", comment='" + comment + '\'' +
                    ", add_time='" + add_time + '\'' +
                    '}';
        }

        public int cd_id;
        public int from_user_id;
        public String from_user_name;
        public int to_user_id;
        public String to_user_name;
        public  String comment;
        public String add_time;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DtlComment that = (DtlComment) o;

            if (cd_id != that.cd_id) return false;
            if (from_user_id != that.from_user_id) return false;
            if (to_user_id != that.to_user_id) return false;
            if (from_user_name != null ? !from_user_name.equals(that.from_user_name) : that.from_user_name != null)
                return false;
            if (to_user_name != null ? !to_user_name.equals(that.to_user_name) : that.to_user_name != null)
                return false;
            if (comment != null ? !comment.equals(that.comment) : that.comment != null) return false;
            return add_time != null ? add_time.equals(that.add_time) : that.add_time == null;

        }

        @Override
        public int hashCode() {
            int result = cd_id;
            result = 31 * result + from_user_id;
            result = 31 * result + (from_user_name != null ? from_user_name.hashCode() : 0);
            result = 31 * result + to_user_id;
            result = 31 * result + (to_user_name != null ? to_user_name.hashCode() : 0);
            result = 31 * result + (comment != null ? comment.hashCode() : 0);
            result = 31 * result + (add_time != null ? add_time.hashCode() : 0);
            return result;
        }
    }
}
