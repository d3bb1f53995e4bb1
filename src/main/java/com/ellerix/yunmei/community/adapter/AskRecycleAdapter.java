/*
 * Binds question rows for a RecyclerView, using the item list kept by the RefreshRecycleAdapter
 * base class. onViewHolderCreate inflates the same row layout the list adapter uses and wraps it
 * in a ConsultHolder. onViewHolderBind hands the item at that position to initQuestion, which
 * fills every field, rebuilds the image strip and the footer, and sets the click listeners in the
 * same pass. Tapping the user name or avatar opens UserActivity with the user id under "USER_ID",
 * and tapping the image strip opens ConsultDetailActivity with the question id.
 */
package com.ellerix.yunmei.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.mivobex.develibrary.utils.UIUtil;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.activity.ConsultDetailActivity;
import com.ellerix.yunmei.community.domain.AskListBean;
import com.ellerix.yunmei.me.activity.UserActivity;

import java.util.Arrays;

/**
 * Describe : 这是问答列表的recycle适配器
 */
public class AskRecycleAdapter extends RefreshRecycleAdapter<AskListBean.AskListData> {
    /**
     * Context for the views built during binding and for starting the user and detail screens.
     */
    private Activity activity;

    public AskRecycleAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is, and parent is not passed to the
        // inflate call.
        View view = UIUtil.inflate(R.layout.items_popular_swipe_recycler_fragment_community);
        return new ConsultHolder(view);
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onViewHolderCreate only ever makes ConsultHolder instances.
        ConsultHolder communityHolder = (ConsultHolder) holder;
        communityHolder.initQuestion(list.get(position));
    }

    /**
     * Finds the row's child views once, when the holder is created; each bind then overwrites
     * their content.
     */
    private class ConsultHolder extends RecyclerView.ViewHolder {
        //用户布局
        private LinearLayout mUser;//整个的用户
        private TextView mUserName;//用户的名字
        private ImageView mUserLogo;//用户的头贴
        private TextView mRight;//问题的回答人数等
        //问题布局
        private LinearLayout mQuestLayout;
        private TextView mTitle;//问题的标题
        private LinearLayout mImageShow;
        private TextView mDes;//问题的描述
        private ImageView mAD;//问题的广告
        private TextView mTag;//问题的标签
        //底部布局
        private LinearLayout mButtom;
        /**
         * Footer drawables by index: 0 goes with scan_count and 1 with praise_count.
         */
        private final int [] buttomImage = {R.drawable.eye,R.drawable.kongxin, R.drawable.pinglun};


        public ConsultHolder(View view){
            super(view);
            initFindView(view);
        }

        private void initFindView(View view) {
            mUser = (LinearLayout) view.findViewById(R.id.linner_user_community_fragment);
            mUserName = (TextView) view.findViewById(R.id.tv_user_name_popular_swipe_fragment_community);
            mUserLogo = (ImageView) view.findViewById(R.id.image_view_user_logo_swipe_fragment_commnunity);
            mRight = (TextView) view.findViewById(R.id.tv_right_swipe_fragment_community);
            mQuestLayout = (LinearLayout) view.findViewById(R.id.linear_layout_other_swipe_recycler_fragment_community);
            mTitle = (TextView) view.findViewById(R.id.tv_title_swipe_recycler_fragment_community);
            mImageShow = (LinearLayout) view.findViewById(R.id.image_view_three_image_swipe_recycler_fragment_community);
            mDes= (TextView) view.findViewById(R.id.tv_des_swipe_recycler_fragment_community);
            mAD = (ImageView) view.findViewById(R.id.image_view_ad_swipe_recycler_fragment_community);
            mTag= (TextView) view.findViewById(R.id.tv_tag_swipe_recycler_fragment_community);
            mButtom = (LinearLayout) view.findViewById(R.id.linear_below_swipe_recycler_fragment_community);
        }
        private  void initQuestion(final AskListBean.AskListData askList) {
            mUserName.setText(askList.user.user_name);
            UIUtils.setImageCircular(mUserLogo, askList.user.user_img);

            // The name and the avatar both open the same user screen. The listeners capture this
            // bind's item, so they are set again on every bind to follow the item the recycled row
            // now shows.
            mUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, UserActivity.class);
                    intent.putExtra("USER_ID",askList.user_id);
                    activity.startActivity(intent);
                }
            });
            mUserLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, UserActivity.class);
                    intent.putExtra("USER_ID",askList.user_id);
                    activity.startActivity(intent);
                }
            });
            mRight.setText(askList.answer_count + " 答案");
            // Reset on every bind so a recycled holder always shows the question block and never
            // the ad image.
            mQuestLayout.setVisibility(View.VISIBLE);
            mAD.setVisibility(View.GONE);
            mTitle.setText(askList.ask_title);
            // Emptied first because the strip is rebuilt on each bind; otherwise the previous
            // item's images would stay.
            mImageShow.removeAllViews();
            // shownCount is the smaller of the image count and 3. For example, 4 images show 3 with 2
            // dividers between them.
            int shownCount;
            if (askList.ask_imgs.length < 3){
                shownCount = askList.ask_imgs.length;
            }else {
                shownCount = 3;
            }

            // Shows up to three equal-weight images with a thin divider between neighbours: 2
            // images give image, divider, image, and no images leave the strip empty.
            for (int i = 0; i < shownCount; i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));
                UIUtils.setImageView(imageView, askList.ask_imgs[i]);
                mImageShow.addView(imageView);
                if (i < shownCount -1){
                    View view = new View(activity);
                    view.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(0.5f),UIUtils.dip2px(12)));
                    view.setBackgroundColor(UIUtils.getColor(R.color.colorPrimaryDark));
                    mImageShow.addView(view);
                }
            }
            // The listener sits on the strip itself rather than on its children, so the
            // removeAllViews above does not affect it; it is replaced here with one bound to the
            // current question.
            mImageShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,ConsultDetailActivity.class);
                    intent.putExtra(ConsultDetailActivity.ASK_ID,askList.ask_id);
                    activity.startActivity(intent);
                }
            });
            mDes.setText(askList.ask_content);
            // Tags arrive as one string, are split by UIUtils.convertStrToArray, and are shown
            // joined by UIUtils.getSpaceString.
            String [] tags = UIUtils.convertStrToArray(askList.ask_tag);
            mTag.setText(UIUtils.getSpaceString(Arrays.asList(tags)));

            mButtom.setVisibility(View.VISIBLE);
            // Rebuilt as two equal cells, scan_count then praise_count, each led by two spaces and
            // its drawable, with a single divider after the first cell.
            mButtom.removeAllViews();
            for (int i = 0; i < 2;i++){
                TextView textView = new TextView(activity);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));
                textView.setTextColor(UIUtils.getColor(R.color.gray));
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                if (i == 0){
                    UIUtils.textAddRealImage(textView,  buttomImage[i], "  " + askList.scan_count);
                }else{
                    UIUtils.textAddRealImage(textView,  buttomImage[i], "  " + askList.praise_count);
                }
                mButtom.addView(textView);
                if (i < 1){
                    View view = new View(activity);
                    view.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(0.5f),UIUtils.dip2px(12)));
                    view.setBackgroundColor(UIUtils.getColor(R.color.pup_left_color));
                    mButtom.addView(view);
                }
            }
        }
    }
}
