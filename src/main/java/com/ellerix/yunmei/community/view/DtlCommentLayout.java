/*
 * Builds a LinearLayout of reply rows, one inflated row per reply. setListDatas copies the replies
 * and rebuilds every row. Tapping a row's text passes this layout and that reply to the registered
 * listener. appendData only records a reply in the stored list when no equal one exists, and adds
 * no row.
 */
package com.ellerix.yunmei.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.community.domain.AskDetailBean;

import java.util.ArrayList;

/**
 * Description：回复列表
 */

@SuppressWarnings("all")
public class DtlCommentLayout extends LinearLayout {

    private final Context mContext;
    /**
     * A reference to this layout, so the anonymous click listener can hand the layout itself to
     * the callback.
     */
    private final DtlCommentLayout mlayout;
    /**
     * A private copy of the replies last set; appendData checks it for duplicates.
     */
    private ArrayList<AskDetailBean.DtlComment> mDatas = new ArrayList<>();

    public DtlCommentLayout(Context context) {
        this(context, null);
    }

    public DtlCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtlCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        mlayout = this;
    }

    public void setListDatas(ArrayList<AskDetailBean.DtlComment> datas) {
        // A null or empty list returns at once, leaving earlier rows and data untouched, so this
        // call can never clear the layout.
        if (datas == null || datas.size() == 0) {
            return;
        }

        if (datas.size() != 0) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        // Old rows are removed before rebuilding, so repeated calls don't stack rows.
        removeAllViews();
        for (AskDetailBean.DtlComment data : datas) {
            addComment(data);
        }
    }

    /**
     * 追条数据 判断重复
     *
     * @param data
     */
    public boolean appendData(AskDetailBean.DtlComment data) {
        boolean ishasAdd = false;
        // Linear scan using DtlComment.equals; the first match stops the search.
        for (AskDetailBean.DtlComment oldData : mDatas) {
            if (oldData.equals(data)) {
                ishasAdd = true;
                break;
            }
        }
        // Returns true when the reply was added to mDatas, and false for a duplicate; no view is
        // created either way.
        if (!ishasAdd) {
            mDatas.add(data);
        } else {
            return false;
        }


        return true;
    }


    /**
     * 添加一条
     * <p>每一个restView 都去做监听点击item事件
     *
     * @param data
     */
    private void addComment(final AskDetailBean.DtlComment data) {
        DtlCommentView view = new DtlCommentView(mContext);
        // The target name is hidden when from_user_id equals to_user_id, so a reply to oneself
        // shows only the sender.
        view.setDtlInfo(data.from_user_name, data.to_user_name, data.comment, data.from_user_id == data.to_user_id);

        view.setOnClickDtl(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be registered before any row's text is tapped, since it is
                // called without a null check.
                commentListenner.setComment(mlayout, data);

            }
        });
        // Rows are appended in the order of the given list.
        addView(view);
    }

    /**
     * 点击内容回调
     */
    private CommentOtherUserListenner commentListenner;

    public void setCommentOtherUserListenner(CommentOtherUserListenner commentOtherUserListenner) {
        this.commentListenner = commentOtherUserListenner;
    }

    public interface CommentOtherUserListenner {
        //设置当前评论
        void setComment(DtlCommentLayout dtlCommentLayout, AskDetailBean.DtlComment data);

    }

    /**
     * 每一个评论
     */
    private class DtlCommentView extends LinearLayout {

        private TextView mDesComment;
        private TextView mToUserName;
        private TextView mUserName;

        public DtlCommentView(Context context) {
            this(context, null);
        }

        public DtlCommentView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public DtlCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            // Inflating with this as root attaches the row layout to this view, so the lookups
            // below search inside it.
            View inflate = View.inflate(context, R.layout.view_dtl_comment, this);

            mUserName = (TextView) inflate.findViewById(R.id.tv_user_name_dtl_comment_view);
            mToUserName = (TextView) inflate.findViewById(R.id.tv_to_user_name_dtl_comment_view);
            mDesComment = (TextView) inflate.findViewById(R.id.tv_des_comment_dtl_comment_view);
        }

        public void setDtlInfo(String userName, String toUserName, String des, boolean isSingle) {

            if (isSingle) {
                // GONE, not INVISIBLE, so the hidden name takes no space in the row.
                mToUserName.setVisibility(GONE);
            } else {
                mToUserName.setVisibility(VISIBLE);
                mToUserName.setText(toUserName);
            }
            mUserName.setText(userName);
            mDesComment.setText(des);

        }

        public void setOnClickDtl(OnClickListener desComment) {
            // Only the reply text carries the click that selects the reply to answer.
            mDesComment.setOnClickListener(desComment);
        }

        public void setOnClickToUser(OnClickListener toUserInfo) {

        }

        public void setOnClickUserInfo(OnClickListener userInfo) {
            // Attaches the given listener to the sender name view.
            mUserName.setOnClickListener(userInfo);
        }
    }
}
