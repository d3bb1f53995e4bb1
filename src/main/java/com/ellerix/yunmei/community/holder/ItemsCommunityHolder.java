/*
 * Binds one row of the community feed and picks one of three layouts from a selection code.
 * QUESTION fills the row from the AskListData entry at the given position. LATEST_AD and POPULAR
 * fill it from the locally stored user info plus fixed text. The list must be handed over through
 * addAskListData before a QUESTION bind, or that branch leaves the row untouched. Every branch
 * sets the visibility of the shared blocks itself, because a recycled holder may still show the
 * previous layout.
 */
package com.ellerix.yunmei.community.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.domain.AskListBean;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;

public class ItemsCommunityHolder extends RecyclerView.ViewHolder{
    /**
     * These are the icons for the bottom stats cells, picked by loop index. POPULAR uses all
     * three; QUESTION uses index 0 for the scan count and index 1 for the praise count.
     */
    private final int[] buttomImage = {R.drawable.eye,R.drawable.kongxin,R.drawable.pinglun};
    private TextView mUserName;
    private ImageView mUserLogo;
    private TextView mRight;
    /**
     * Only QUESTION is public. The switch in selectionItems matches LATEST_AD and POPULAR by their
     * values, 2000 and 3000.
     */
    public final int QUESTION = 1000;
    private final int LATEST_AD = 2000;
    private final int POPULAR = 3000;
    private LinearLayout mQuestLayout;
    private TextView mTitle;
    private LinearLayout mImageShow;


    private ImageView mAD;
    private TextView mTag;
    private LinearLayout mButtom;
    private final Activity mActivity;
    private TextView mDes;
    /**
     * This is null until addAskListData runs, and it is indexed by the position passed to
     * selectionItems.
     */
    private ArrayList<AskListBean.AskListData> mAskListData;

    public ItemsCommunityHolder(Activity activity,View view) {
        super(view);
        initFindView(view);
        mActivity = activity;
    }

    private void initFindView(View view) {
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

    }

    /**
     * Any other selection value matches no case, so the row keeps whatever it showed from its last
     * bind.
     */
    public void selectionItems(int selection,int position) {
        switch (selection) {
            case QUESTION:
                initQuestion(position);
                break;
            case LATEST_AD:
                initLatest();
                break;
            case POPULAR:
                initPopular();
                break;
        }

    }

    private void initPopular() {
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        mUserName.setText(useInfo.user_name);
        UIUtils.setImageCircular(mUserLogo,useInfo.user_img);
        mRight.setText("7小时前");
        // This hides the question block and shows the ad image. initQuestion does the reverse.
        mQuestLayout.setVisibility(View.GONE);
        mAD.setVisibility(View.VISIBLE);
        UIUtils.setImageView(mAD,useInfo.user_img);
        mTag.setText("美发 鼻子 耳朵");
        mButtom.setVisibility(View.VISIBLE);
        // Old cells are cleared first; otherwise rebinding a recycled holder would append a second
        // set.
        mButtom.removeAllViews();
        // This builds cell, divider, cell, divider, cell: five children in all. Each text cell has
        // weight 1 so the three share the row.
        for (int i = 0;i < 3;i++){
            TextView textView = new TextView(mActivity);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));
            textView.setTextColor(UIUtils.getColor(R.color.gray));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            UIUtils.textAddRealImage(textView,buttomImage[i],"  233");
            mButtom.addView(textView);
            // The i < 2 test puts dividers only between cells, never after the last one.
            if (i < 2){
                View view = new View(mActivity);
                view.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(0.5f),UIUtils.dip2px(12)));
                view.setBackgroundColor(UIUtils.getColor(R.color.pup_left_color));
                mButtom.addView(view);
            }

        }
    }

    /**
     * position must be below the list size, or get throws IndexOutOfBoundsException. Both
     * askListData.user and ask_imgs are dereferenced without checks.
     */
    private void initQuestion(int position) {
        if (mAskListData != null){
            AskListBean.AskListData askListData = mAskListData.get(position);
            mUserName.setText(askListData.user.user_name);
            UIUtils.setImageCircular(mUserLogo,askListData.user.user_img);
            // An answer_count of 5 gives the text "5 答案".
            mRight.setText(askListData.answer_count +" 答案");
            mQuestLayout.setVisibility(View.VISIBLE);
            mAD.setVisibility(View.GONE);
            mTitle.setText(askListData.ask_title);
            mImageShow.removeAllViews();
            // This reads ask_imgs[0] through ask_imgs[2], so an array with fewer than three
            // entries throws ArrayIndexOutOfBoundsException.
            for (int i = 0;i < 3;i++){
                ImageView imageView = new ImageView(mActivity);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));
                UIUtils.setImageView(imageView,askListData.ask_imgs[i]);
                mImageShow.addView(imageView);
                if (i < 2) {
                    View view = new View(mActivity);
                    view.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(0.5f), UIUtils.dip2px(12)));
                    view.setBackgroundColor(UIUtils.getColor(R.color.colorPrimaryDark));
                    mImageShow.addView(view);
                }

            }
            mDes.setText(askListData.ask_content);
            mTag.setText(askListData.ask_tag);
            mButtom.setVisibility(View.VISIBLE);
            mButtom.removeAllViews();
            // This builds two cells: i = 0 shows scan_count beside icon 0, and i = 1 shows
            // praise_count beside icon 1. A scan_count of 15 becomes "  15". The i < 1 test adds
            // the single divider between them.
            for (int i = 0;i < 2;i++){
                TextView textView = new TextView(mActivity);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));
                textView.setTextColor(UIUtils.getColor(R.color.gray));
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                if (i == 0) {
                    UIUtils.textAddRealImage(textView, buttomImage[i], "  " + askListData.scan_count);
                }else{
                    UIUtils.textAddRealImage(textView, buttomImage[i], "  " + askListData.praise_count);
                }
                mButtom.addView(textView);
                if (i < 1){
                    View view = new View(mActivity);
                    view.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(0.5f),UIUtils.dip2px(12)));
                    view.setBackgroundColor(UIUtils.getColor(R.color.pup_left_color));
                    mButtom.addView(view);
                }
            }
        }
    }

    private void initLatest() {
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        mUserName.setText(useInfo.user_name);
        UIUtils.setImageCircular(mUserLogo,useInfo.user_img);
        mRight.setText("9小时前");
        mQuestLayout.setVisibility(View.GONE);
        mAD.setVisibility(View.VISIBLE);
        UIUtils.setImageView(mAD,useInfo.user_img);
        mTag.setText("美发 鼻子 耳朵");
        // Unlike initPopular, this hides the bottom stats row completely instead of rebuilding it.
        mButtom.setVisibility(View.GONE);
    }

    /**
     * The reference is stored as given, so later changes to the caller's list show up in the next
     * QUESTION bind.
     */
    public void addAskListData(ArrayList<AskListBean.AskListData> askList) {
        this.mAskListData = askList;
    }
}
