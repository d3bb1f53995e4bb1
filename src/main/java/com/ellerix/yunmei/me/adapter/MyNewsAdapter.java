/*
 * Feeds a refreshable RecyclerView with message entries. Each row is inflated from one layout, and
 * its views are looked up once in the holder. On bind, the row is filled with the sender's
 * circular avatar, name, comment and time text.
 */
package com.ellerix.yunmei.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.MyNewsBean;

/**
 * @describe：消息适配
 */

public class MyNewsAdapter extends RefreshRecycleAdapter<MyNewsBean.MyNewsData> {

    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        // The parent and viewType are not used, so every row comes from the same layout.
        View rootView = UIUtils.inflate(R.layout.adapter_my_news);
        return new ViewHolder(rootView);
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // The position indexes straight into the base adapter's list returned by getList().
        viewHolder.setViewForData(getList().get(position));
    }

    private class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView mUseLogo;
        private final TextView mUserName;
        private final TextView mTime;
        private final TextView mComment;

        public ViewHolder(View itemView) {
            super(itemView);

            mUseLogo = (ImageView) itemView.findViewById(R.id.iamge_view_user_logo_my_news_adapter);
            mUserName = (TextView) itemView.findViewById(R.id.tv_name_my_news_adapter);
            mTime = (TextView) itemView.findViewById(R.id.tv_time_my_news_adapter);
            mComment = (TextView) itemView.findViewById(R.id.tv_comment_des_my_news_adapter);
        }

        public void setViewForData(MyNewsBean.MyNewsData data){
            // The avatar is drawn circular; the time is shown from the preformatted text field and
            // is not parsed here.
            UIUtils.setImageCircular(mUseLogo, data.user_img);
            mUserName.setText(data.user_name);
            mComment.setText(data.comment);
            mTime.setText(data.add_time_txt);
        }

    }

}
