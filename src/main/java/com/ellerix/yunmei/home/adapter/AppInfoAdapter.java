/*
 * Binds a list of diary summaries to rows of a list view. Each row shows the author, before and
 * after images, text, tags, counts and an optional follow button. getView inflates or reuses a row
 * through ViewHolder, fills it from the item at that position, then calls setViewOnClick to attach
 * listeners. Those listeners open the user page or the diary list, or send a follow or unfollow
 * request. On success, the follow request updates both the button image and the item's is_follow.
 * The follow button's tag and the row container's tag carry item data from getView to the
 * listeners, so tags must be set before setViewOnClick runs.
 */
package com.ellerix.yunmei.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.domain.YunBaseJson;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.home.activity.DiaryInfoListActivity;
import com.ellerix.yunmei.home.domain.AppHomeInfoBean;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class AppInfoAdapter extends BaseAdapter{

    /**
     * Held by reference, not copied: getCount and getItem read this list on every call, so changes
     * the caller makes to it are seen by later calls.
     */
    private final ArrayList<AppHomeInfoBean.DiaryHomeInfo> datas;
    private final Activity activity;
    /**
     * Defaults to true; only the three-argument constructor can change it, and it stays fixed for
     * the adapter's life.
     */
    private boolean showFollow = true;

    public AppInfoAdapter(Activity activity, ArrayList<AppHomeInfoBean.DiaryHomeInfo> datas){
        this.activity = activity;
        this.datas = datas;
    }

    public AppInfoAdapter(Activity activity, ArrayList<AppHomeInfoBean.DiaryHomeInfo> datas, boolean showFollow){
        this.activity = activity;
        this.datas = datas;
        this.showFollow = showFollow;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public AppHomeInfoBean.DiaryHomeInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled. A new row runs findViewById once and stores the results in the tag,
        // and a reused row takes them back from getTag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.items_app_info_list_diary_info_show_home_fragment);
            viewHolder.userImage = (ImageView) convertView.findViewById(R.id.image_logo_items_app_info_list_home_fragment);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_user_name_items_app_info_list_home_fragment);
            viewHolder.onAttention = (ImageView) convertView.findViewById(R.id.image_view_guanzhu_items_app_info_list_home_fragment);

            viewHolder.beforeImage = (ImageView) convertView.findViewById(R.id.image_befroe_diary_info_show_home_fragment);
            viewHolder.afterImage = (ImageView) convertView.findViewById(R.id.image_after_diary_info_show_home_fragment);
            viewHolder.des = (TextView) convertView.findViewById(R.id.tv_des_items_app_info_list_diary_info_show_home_fragment);

            viewHolder.tags = (TextView) convertView.findViewById(R.id.tv_tag_items_app_info_list_diary_info_show_home_fragment);
            viewHolder.scanNumebr = (TextView) convertView.findViewById(R.id.tv_scan_number_items_app_info_list_diary_info_show_home_fragment);
            viewHolder.commentNumber = (TextView) convertView.findViewById(R.id.tv_comment_number_items_app_info_list_diary_info_show_home_fragment);
            viewHolder.praised = (TextView) convertView.findViewById(R.id.tv_praise_number_items_app_info_list_diary_info_show_home_fragment);
            viewHolder.linear = convertView.findViewById(R.id.linear_diary_list_info_diary_home_fragment);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, because a recycled row still holds the previous
        // item's values.
        UIUtils.setImageCircular(viewHolder.userImage, getItem(position).user.user_img);
        UIUtils.setImageView(viewHolder.afterImage, getItem(position).after_img);
        UIUtils.setImageView(viewHolder.beforeImage, getItem(position).before_img);
        viewHolder.userName.setText(getItem(position).user.user_name);
        viewHolder.des.setText(getItem(position).diary_content);
        // Concatenating with an empty string turns the count into text; for example, 42 becomes
        // "42".
        viewHolder.scanNumebr.setText(""+getItem(position).scan_count_sum);
        viewHolder.commentNumber.setText("" + getItem(position).comment_count_sum);
        viewHolder.praised.setText("" + getItem(position).praise_count_sum);
        String[] tags = UIUtils.convertStrToArray(getItem(position).tag);
        viewHolder.tags.setText(UIUtils.getTagString(Arrays.asList(tags)));
        // The row container carries the diary's dbas_id, which its click listener reads back at
        // click time, so a recycled row opens the diary it currently shows.
        viewHolder.linear.setTag(getItem(position).dbas_id);

        if(showFollow){
            // The whole item goes into the button's tag because setViewOnClick reads it back from
            // there, so this must run before the call at the end of getView.
            viewHolder.onAttention.setTag(getItem(position));
            if(getItem(position).is_follow){
                viewHolder.onAttention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
            }else{
                viewHolder.onAttention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
            }
        }else{
            // The button is only hidden, never made visible again; this is enough because
            // showFollow cannot change after construction.
            viewHolder.onAttention.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind so that they capture the current position's user and
        // item, not the one a recycled row held before.
        viewHolder.setViewOnClick(getItem(position).user);

        return convertView;
    }

    /**
     * Non-static inner class, so the listeners can use the adapter's activity and showFollow.
     */
    private class ViewHolder {

        public ImageView userImage;
        public TextView  userName;
        public ImageView onAttention;

        public ImageView beforeImage;
        public ImageView afterImage;
        public TextView  des;

        public TextView  tags;
        public TextView  scanNumebr;
        public TextView  commentNumber;
        public TextView  praised;

        public View linear;

        /**
         * Per-row copy of the follow state. It chooses between the follow and cancel requests and
         * is flipped only after a successful response.
         */
        private boolean isFollow;
        private BaseNetCallback<YunBaseJson> followCallback;

        public void setViewOnClick(final UseInfo.UseInfoData user){
            // One listener is shared by the name and the avatar, and both open the author's page
            // by user ID.
            View.OnClickListener showUserInfo = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, UserActivity.class);
                    UserActivity.setIntentData(intent, user.ID);
                    activity.startActivity(intent);
                }
            };

            userName.setOnClickListener(showUserInfo);
            userImage.setOnClickListener(showUserInfo);

            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dbas_id = (int) linear.getTag();
                    Intent intent = new Intent(activity, DiaryInfoListActivity.class);
                    intent.putExtra(DiaryInfoListActivity.DBAS_ID, dbas_id);
                    activity.startActivity(intent);
                }
            });

            if(showFollow){
                // Relies on getView having put the current item in the button's tag.
                final AppHomeInfoBean.DiaryHomeInfo dirayInfo = (AppHomeInfoBean.DiaryHomeInfo) onAttention.getTag();
                isFollow = dirayInfo.is_follow;
                followCallback = new BaseNetCallback<YunBaseJson>() {
                    @Override
                    public void hasFinished() {
                        // On status true, the image swaps, isFollow flips and the new state is
                        // written back into the item. For example, when not following, a click
                        // sends postFollowUser; success shows btn_yiguanzhu and sets isFollow and
                        // is_follow to true.
                        YunBaseJson data = getFromGson(YunBaseJson.class);
                        if(data.status){
                            if(isFollow){
                                onAttention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                            }else{
                                onAttention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                            }
                            isFollow = !isFollow;
                            // Writing back to the list item keeps the state when the row is
                            // rebound after scrolling away and back.
                            dirayInfo.is_follow = isFollow;
                            UIUtils.showToast(data.msg);
                        }else{
                            // On a rejected request the state and image stay as they were, and
                            // only the server's message is shown.
                            UIUtils.showToast(data.msg);
                        }
                    }

                    @Override
                    public void getNetError() {
                        // A network error also leaves the follow state and the image unchanged.
                        UIUtils.showToast("关注失败");
                    }
                };

                onAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        // A request is sent only when stored user info exists with a non-empty
                        // token; otherwise the login screen opens and nothing is sent.
                        if(useInfo != null && !TextUtils.isEmpty(useInfo.token)){
                            if(!isFollow){
                                CMnityRequst.postFollowUser(useInfo.token, dirayInfo.user.ID, followCallback);
                            }else{
                                CMnityRequst.postFollowUserCancel(useInfo.token, dirayInfo.user.ID, followCallback);
                            }
                        }else{
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    }
                });
            }
        }
    }
}
