/*
 * Feeds a ListView with diary entries from a list the caller supplies and keeps by reference, so
 * later changes to that list show once notifyDataSetChanged is called. getView inflates a row only
 * when there is no convertView to reuse and keeps its ViewHolder in the view tag. It then calls
 * initDriay to fill the row and setOnClick to bind taps for the item at that position. Ad entries
 * show only a clickable ad image, while other entries show author, date, title, up to three images
 * and text; both kinds get the tag text and a bar of three counters.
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
import com.ellerix.yunmei.common.utils.BannerOnClick;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.domain.DiaryDetailBean;
import com.ellerix.yunmei.me.activity.UserActivity;

import java.util.ArrayList;

public class DiaryListAdapter extends BaseAdapter{
    private Activity activity;
    private ArrayList<DiaryDetailBean.DiaryDetailData> datas;

    public DiaryListAdapter(Activity activity, ArrayList<DiaryDetailBean.DiaryDetailData> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // One row per entry, with no header or footer rows added.
        return datas.size();
    }

    @Override
    public DiaryDetailBean.DiaryDetailData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes if entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A fresh row is inflated and its child lookups are done once; a recycled row brings its
        // holder back through the tag set below.
        if (convertView == null){
            view = UIUtil.inflate(R.layout.items_popular_swipe_recycler_fragment_community);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both calls run on every bind, reused row or not, because the holder's views and
        // listeners still describe whatever entry the row showed before.
        viewHolder.initDriay(getItem(position));
        viewHolder.setOnClick(activity,getItem(position));
        return view;
    }

    /**
     * Inner rather than static, so initDriay can use the adapter's activity to build child views
     * and the ad click action.
     */
    private class ViewHolder {

        private LinearLayout mUser;
        private ImageView mUserLogo;
        private TextView mRight;
        private LinearLayout mQuestLayout;
        private LinearLayout mButtom;
        private TextView mTag;
        private ImageView mAD;
        private TextView mDes;
        private TextView mTitle;
        private TextView mUserName;
        private LinearLayout mImageShow;
        private ImageView mLayoutAD;
        private View mHasNoAD;
        /**
         * Icons for the three counter cells, indexed by cell number in the bottom-bar loop.
         */
        private final int buttomImage[] = {R.drawable.eye, R.drawable.kongxin, R.drawable.pinglun};

        public ViewHolder(View view) {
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
            mDes = (TextView) view.findViewById(R.id.tv_des_swipe_recycler_fragment_community);
            mAD = (ImageView) view.findViewById(R.id.image_view_ad_swipe_recycler_fragment_community);
            mTag = (TextView) view.findViewById(R.id.tv_tag_swipe_recycler_fragment_community);
            mButtom = (LinearLayout) view.findViewById(R.id.linear_below_swipe_recycler_fragment_community);
            mLayoutAD = (ImageView) view.findViewById(R.id.image_view_is_ad_community_fragment);
            mHasNoAD = view.findViewById(R.id.linear_Layout_no_ad_community_fragment);
        }
        /**
         * Ad entries hide the whole non-ad block and leave its views as they were; non-ad entries
         * hide the ad image. Both branches then fall through to the tag and counter bar, which are
         * rebuilt from scratch each time.
         */
        private void initDriay(final DiaryDetailBean.DiaryDetailData diaryList){
            if (diaryList.is_ad) {
                mHasNoAD.setVisibility(View.GONE);
                mLayoutAD.setVisibility(View.VISIBLE);
                // The new listener replaces any earlier one on this view, so a tap uses this
                // entry's ad_url rather than the one the row last showed.
                mLayoutAD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new BannerOnClick(activity,3,diaryList.ad_url);
                    }
                });
                UIUtils.setImageView(mLayoutAD, diaryList.ad_img);
            }else {
                mHasNoAD.setVisibility(View.VISIBLE);
                mLayoutAD.setVisibility(View.GONE);
                mUserName.setText(diaryList.user.user_name);
                UIUtils.setImageCircular(mUserLogo, diaryList.user.user_img);
                mRight.setText(diaryList.add_time);
                mQuestLayout.setVisibility(View.VISIBLE);
                mAD.setVisibility(View.GONE);
                // For tag "A" and after_days 12 the title reads "A第12天".
                mTitle.setText(diaryList.tag + "第" + diaryList.after_days + "天");
                // Emptied first because a recycled row still holds the image views from its
                // previous entry; without this they would pile up on each bind.
                mImageShow.removeAllViews();
                int size;
                // At most three images are shown: 5 diary images give size 3, 2 give size 2, and
                // an empty list gives 0 so the strip stays empty.
                if (diaryList.diary_imgs.size() < 3){
                    size = diaryList.diary_imgs.size();
                }else {
                    size = 3;
                }
                for (int i = 0;i < size; i++){
                    ImageView imageView = new ImageView(activity);
                    // Equal weight 1 on every image makes them split the strip's space evenly.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                    UIUtils.setImageView(imageView,diaryList.diary_imgs.get(i));
                    mImageShow.addView(imageView);
                    // Dividers go only between images, so size 3 yields image, divider, image,
                    // divider, image.
                    if (i < size - 1) {
                        View view = new View(activity);
                        view.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(0.5f), UIUtils.dip2px(12f)));
                        view.setBackgroundColor(UIUtils.getColor(R.color.colorPrimaryDark));
                        mImageShow.addView(view);
                    }
                }
                mDes.setText(diaryList.diary_content);
            }
            mTag.setText(diaryList.tag);
            mButtom.setVisibility(View.VISIBLE);
            // Cleared for the same reuse reason as the image strip; each bind adds exactly three
            // text cells and two 0.5dp by 12dp dividers, five children in all.
            mButtom.removeAllViews();
            for(int i=0;i<3;i++){
                TextView textView = new TextView(activity);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
                textView.setTextColor(UIUtils.getColor(R.color.gray));
                textView.setTextSize(12f);
                textView.setGravity(Gravity.CENTER);
                // Cell 0 shows scan_count, cell 1 praise_count, cell 2 comment_count.
                if (i == 0){
                    UIUtils.textAddRealImage(textView,buttomImage[i],"  "+ diaryList.scan_count);
                }else{
                    UIUtils.textAddRealImage(textView,buttomImage[i],"  "+ (i == 1 ? diaryList.praise_count : diaryList.comment_count));

                }
                mButtom.addView(textView);
                if (i < 2){
                    View view = new View(activity);
                    view.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(0.5f),UIUtils.dip2px(12f)));
                    view.setBackgroundColor(UIUtils.getColor(R.color.pup_left_color));
                    mButtom.addView(view);
                }
            }

        }

        /**
         * Listeners are replaced on every bind so they carry this entry. The user logo opens
         * UserActivity for data.user.ID, and a tap on the image strip container opens
         * DiaryDetailActivity with ddtl_id under DiaryDetailActivity.DDTL_ID.
         */
        public void setOnClick(final Activity activity,final DiaryDetailBean.DiaryDetailData data){
            mUserLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, UserActivity.class);
                    UserActivity.setIntentData(intent, data.user.ID);
                    activity.startActivity(intent);
                }
            });
            mImageShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DiaryDetailActivity.class);
                    intent.putExtra(DiaryDetailActivity.DDTL_ID, data.ddtl_id);
                    activity.startActivity(intent);
                }
            });

        }
    }
}
