/*
 * Feeds the question rows of a ListView from a list of AskListBean.AskListData held by reference.
 * getView inflates the row layout only when no recycled view is given. It keeps the found child
 * views in a ViewHolder stored as the view's tag, then rebinds the whole row from the item at that
 * position. Binding clears and rebuilds the image strip and the footer every time and registers
 * the click listeners again, so a recycled row keeps no children or targets from an earlier item.
 * Avatar taps open the asker's UserActivity, and image strip taps open ConsultDetailActivity for
 * the question.
 */
package com.ellerix.yunmei.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.develibrary.utils.UIUtil;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.activity.ConsultDetailActivity;
import com.ellerix.yunmei.community.domain.AskListBean;
import com.ellerix.yunmei.me.activity.UserActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Describe : 这是社区页面的问答适配器
 */
public class AskListAdapter extends BaseAdapter {
    /**
     * Used both as the context for views built in code and to start the detail and user screens.
     */
    private Activity activity;
    /**
     * Not copied: changes the caller makes to this list show up once the list view is told the
     * data changed.
     */
    private ArrayList<AskListBean.AskListData> datas;

    public AskListAdapter(Activity activity,ArrayList<AskListBean.AskListData> datas){
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public AskListBean.AskListData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views found once; otherwise the holder saved in the tag is reused.
        if (convertView == null){
            convertView = UIUtil.inflate(R.layout.items_popular_swipe_recycler_fragment_community);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both calls fetch the same item; the binding and the listeners are applied again on each
        // call because the row may have shown another item before.
        viewHolder.initQuestion(getItem(position));
        viewHolder.setOnClick(activity,getItem(position));
        return convertView;
    }

    /**
     * Caches the child views of one row so findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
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
         * Drawables for the footer cells, taken by index: 0 beside the view count and 1 beside the
         * praise count.
         */
        private final int [] buttomImage = {R.drawable.eye,R.drawable.kongxin, R.drawable.pinglun};

        /**
         * Makes the user strip focusable, including in touch mode, and asks for focus before
         * returning it.
         */
        public LinearLayout getmUser() {
            mUser.setFocusable(true);
            mUser.setFocusableInTouchMode(true);
            mUser.requestFocus();
            mUser.requestFocusFromTouch();
            return mUser;
        }

        public ViewHolder(View view){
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

        private void initQuestion(AskListBean.AskListData askList) {
            mUserName.setText(askList.user.user_name);
            UIUtils.setImageCircular(mUserLogo, askList.user.user_img );
            mRight.setText(askList.answer_count + " 答案");
            // The question block is forced visible and the ad image hidden on every bind, so a
            // reused row always shows the question form.
            mQuestLayout.setVisibility(View.VISIBLE);
            mAD.setVisibility(View.GONE);
            mTitle.setText(askList.ask_title);
            // Cleared first because the strip is rebuilt from scratch; without this, images from
            // the previous item would pile up.
            mImageShow.removeAllViews();
            // shownCount is the smaller of the image count and 3. For example, 5 images show 3, and 2
            // images show 2.
            int shownCount;
            if (askList.ask_imgs.length < 3){
                shownCount = askList.ask_imgs.length;
            }else {
                shownCount = 3;
            }

            // Each image gets weight 1, so the images split the strip's width evenly. A divider
            // goes after every image but the last, so 3 images give 5 children: image, divider,
            // image, divider, image. With no images the strip stays empty.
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
            mDes.setText(askList.ask_content);
            // ask_tag is split into an array by UIUtils.convertStrToArray and joined back into one
            // display string by UIUtils.getSpaceString.
            String [] tags = UIUtils.convertStrToArray(askList.ask_tag);
            mTag.setText(UIUtils.getSpaceString(Arrays.asList(tags)));

            mButtom.setVisibility(View.VISIBLE);
            // The footer is rebuilt as two equal-weight cells with one divider between them. Cell
            // 0 shows scan_count and cell 1 shows praise_count, each with two leading spaces and
            // its drawable.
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

        /**
         * The listeners capture this row's item, so they are replaced on each bind; this keeps a
         * recycled row from opening the previous item's user or question.
         */
        public void setOnClick(final Activity activity,
                               final AskListBean.AskListData data) {
            mUserLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, UserActivity.class);
                    UserActivity.setIntentData(intent,data.user_id);
                    activity.startActivity(intent);
                }
            });
            mImageShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,ConsultDetailActivity.class);
                    intent.putExtra(ConsultDetailActivity.ASK_ID,data.ask_id);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
