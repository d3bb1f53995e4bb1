/*
 * Turns a list of science entries into reusable rows for a list view, showing the author, the
 * time, an image, tags and three counters. getView inflates a row only when none is recycled,
 * stores a ViewHolder in the row's tag, and then rebinds content and click listeners on every
 * call. Tapping the avatar opens UserActivity for the entry's author. Tapping the image opens
 * ScienceDetailActivity with the entry's s_id. The adapter reads the caller's list directly, so
 * its count and items follow whatever that list holds at the time.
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
import com.ellerix.yunmei.community.activity.ScienceDetailActivity;
import com.ellerix.yunmei.community.domain.ScienceListBean;
import com.ellerix.yunmei.me.activity.UserActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ScienceListAdapter extends BaseAdapter{
    /**
     * Holds the caller's list by reference, not a copy; getCount and getItem read it on every
     * call, so a position must stay below its current size.
     */
    private final ArrayList<ScienceListBean.ScienceListData> datas;
    private final Activity activity;

    public ScienceListAdapter(Activity activity, ArrayList<ScienceListBean.ScienceListData> list) {
            this.activity = activity;
        this.datas = list;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ScienceListBean.ScienceListData getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an id points at a different entry once the list
        // is reordered or changed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Without a recycled view, a row is inflated and its ViewHolder is kept in the tag, so
        // findViewById runs once per row view rather than on every bind.
        if(view == null) {
            view = UIUtil.inflate(R.layout.items_popular_swipe_recycler_fragment_community);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        // Content and listeners are both rebound on every call, because a recycled row still
        // carries the previous position's text, image and listeners.
        viewHolder.initScienList(getItem(i));
        viewHolder.setOnClick(activity,getItem(i));
        return view;
    }
    /**
     * Non-static inner class, so it can read the adapter's activity field when it builds the
     * counter views.
     */
    private class ViewHolder {
        private LinearLayout mUser;
        private TextView mUserName;
        private ImageView mUserLogo;
        private TextView mRight;
        private LinearLayout mQuestLayout;
        private TextView mTitle;
        private LinearLayout mImageShow;
        private TextView mDes;
        private ImageView mAD;
        private TextView mTag;
        private LinearLayout mButtom;
        /**
         * Indexed by the loop in initScienList: 0 is shown with scan_count, 1 with praise_count
         * and 2 with comment_count.
         */
        private final int[] buttomImage={R.drawable.eye,R.drawable.kongxin,R.drawable.pinglun};

        /**
         * Makes the user block focusable and requests focus, both normally and from touch, on
         * every call before returning it.
         */
        public LinearLayout getmUser(){
            mUser.setFocusable(true);
            mUser.setFocusableInTouchMode(true);
            mUser.requestFocus();
            mUser.requestFocusFromTouch();
            return mUser;
        }

        public ViewHolder(View view) {
            initFindView(view);
        }

        private void initFindView(View v) {
            mUser = (LinearLayout) v.findViewById(R.id.linner_user_community_fragment);
            mUserName = (TextView) v.findViewById(R.id.tv_user_name_popular_swipe_fragment_community);
            mUserLogo = (ImageView) v.findViewById(R.id.image_view_user_logo_swipe_fragment_commnunity);
            mRight = (TextView) v.findViewById(R.id.tv_right_swipe_fragment_community);
            mQuestLayout = (LinearLayout) v.findViewById(R.id.linear_layout_other_swipe_recycler_fragment_community);
            mTitle = (TextView) v.findViewById(R.id.tv_title_swipe_recycler_fragment_community);
            mImageShow = (LinearLayout) v.findViewById(R.id.image_view_three_image_swipe_recycler_fragment_community);
            mDes = (TextView) v.findViewById(R.id.tv_des_swipe_recycler_fragment_community);
            mAD = (ImageView) v.findViewById(R.id.image_view_ad_swipe_recycler_fragment_community);
            mTag = (TextView) v.findViewById(R.id.tv_tag_swipe_recycler_fragment_community);
            mButtom = (LinearLayout) v.findViewById(R.id.linear_below_swipe_recycler_fragment_community);
        }

        private void initScienList(ScienceListBean.ScienceListData science) {
            // science.user must be non-null, because its name and image are read directly.
            mUserName.setText(science.user.user_name);
            UIUtils.setImageCircular(mUserLogo,science.user.user_img);
            mRight.setText(science.show_time);
            // The shared row layout also holds a question block and a title that this list hides,
            // so they are set to GONE and the image is set to VISIBLE on each bind.
            mQuestLayout.setVisibility(View.GONE);
            mAD.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
            UIUtils.setImageView(mAD,science.s_img);
            // The single tags string is turned into an array by UIUtils.convertStrToArray and
            // joined back for display by UIUtils.getSpaceString.
            String[] tags = UIUtils.convertStrToArray(science.tags);
            mTag.setText(UIUtils.getSpaceString(Arrays.asList(tags)));
            mButtom.setVisibility(View.VISIBLE);
            // Clearing first is required because a recycled row keeps its old children; without it
            // each bind would append three more counters and two more dividers.
            mButtom.removeAllViews();
            // Builds five children in order: counter, divider, counter, divider, counter. Each
            // counter has weight 1.0, so the three share the width equally.
            for (int i = 0; i < 3; i++) {
                TextView child = new TextView(activity);
                child.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,1.0f));
                child.setTextColor(UIUtils.getColor(R.color.gray));
                child.setTextSize(12);
                child.setGravity(Gravity.CENTER);
                if(i==0){
                    // The two leading spaces separate the icon from the number. Because this is
                    // string concatenation, a null scan_count would display as "  null".
                    UIUtils.textAddRealImage(child,buttomImage[i],"  "+science.scan_count);
                }else if(i==1){
                    UIUtils.textAddRealImage(child,buttomImage[i],"  "+science.praise_count);
                }else if(i==2){
                    UIUtils.textAddRealImage(child,buttomImage[i],"  "+science.comment_count);
                }
                mButtom.addView(child);
                // A divider is added only after the counters at i = 0 and i = 1, so none trails
                // the last counter.
                if(i<2) {
                    View shu = new View(activity);
                    shu.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(0.5f), UIUtils.dip2px(12)));
                    shu.setBackgroundColor(UIUtils.getColor(R.color.pup_left_color));
                    mButtom.addView(shu);
                }
            }
        }

        /**
         * Listeners are replaced on each bind and capture this position's data, so a recycled row
         * opens the entry it currently shows. The avatar click also reads data.user.ID, so user
         * must be non-null when it is tapped.
         */
        public void setOnClick(final Activity activity, final ScienceListBean.ScienceListData data) {
            mUserLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, UserActivity.class);
                    UserActivity.setIntentData(intent,data.user.ID);
                    activity.startActivity(intent);
                }
            });
            mAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ScienceDetailActivity.class);
                    // The detail screen receives only the entry id, under
                    // ScienceDetailActivity.S_ID.
                    intent.putExtra(ScienceDetailActivity.S_ID,data.s_id);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
