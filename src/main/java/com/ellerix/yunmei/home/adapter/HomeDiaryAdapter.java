/*
 * Shows diary entries as list rows, each with the day count after the operation, text, up to three
 * images and scan, praise and comment counts. getView inflates a row once, keeps its views in a
 * ViewHolder stored as the row's tag, and reuses them when the list hands back a recycled row. All
 * per-item binding goes through ViewHolder.setInitView, which clears old images before loading new
 * ones.
 */
package com.ellerix.yunmei.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.domain.DiaryDetailBean;

import java.util.ArrayList;

public class HomeDiaryAdapter extends BaseAdapter{

    /**
     * Held by reference: getCount and getItem read it live, so the adapter reflects whatever the
     * caller last put in the list.
     */
    private final ArrayList<DiaryDetailBean.DiaryDetailData> datas;

    public HomeDiaryAdapter( ArrayList<DiaryDetailBean.DiaryDetailData> datas){
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DiaryDetailBean.DiaryDetailData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids do not stay with an item if the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.items_diray_info_list_header_first_diary_info_list_activity);
            viewHolder.dayOperation = (TextView) convertView.findViewById(R.id.tv_operation_time_items_diary_info_list_header);
            // Made visible once at inflation; no bind step hides it, so every row shows the day
            // label.
            viewHolder.dayOperation.setVisibility(View.VISIBLE);
            viewHolder.desDiary = (TextView) convertView.findViewById(R.id.tv_des_and_operation_before_items_diary_info_list_header);
            viewHolder.beforeImage = (ImageView) convertView.findViewById(R.id.image_view_before_front_img_before_items_diary_info_list_header);
            viewHolder.before45Image  = (ImageView) convertView.findViewById(R.id.image_view_before_45_img_before_items_diary_info_list_header);
            viewHolder.profileImage  = (ImageView) convertView.findViewById(R.id.image_view_before_profile_img_before_items_diary_info_list_header);
            viewHolder.scanNumberView = (TextView) convertView.findViewById(R.id.tv_scan_number_items_app_info_list_diary_info_show_home_fragment);
            viewHolder.praiseNumberView = (TextView) convertView.findViewById(R.id.tv_praise_number_items_app_info_list_diary_info_show_home_fragment);
            viewHolder.commentNumberView = (TextView) convertView.findViewById(R.id.tv_comment_number_items_app_info_list_diary_info_show_home_fragment);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding happens on every call, new or recycled row, so no earlier entry's values carry
        // over.
        viewHolder.setInitView(getItem(position));

        return convertView;
    }

    private class ViewHolder{
        public TextView dayOperation;
        public TextView desDiary;
        public ImageView beforeImage;
        public ImageView before45Image;
        public ImageView profileImage;

        public TextView scanNumberView;
        public TextView praiseNumberView;
        public TextView commentNumberView;

        private void setInitView(DiaryDetailBean.DiaryDetailData data){
            // The label wraps after_days in a fixed prefix and suffix; for example, after_days 12
            // places 12 between them.
            dayOperation.setText("术后第"+data.after_days+"天");
            desDiary.setText(data.diary_content);

            // Images map by index: 0 to the front view, 1 to the 45-degree view, 2 to the profile
            // view. Entries past the third are ignored. A recycled row's views are cleared first, so
            // views without a matching index show nothing. diary_imgs must not be null.
            Glide.clear(beforeImage);
            Glide.clear(before45Image);
            Glide.clear(profileImage);
            // With two images, only the front and 45-degree views load, and the profile view stays
            // cleared. With zero images, all three stay empty.
            for(int i=0; i<data.diary_imgs.size(); i++){
                switch (i){
                    case 0 :
                        UIUtils.setImageView(beforeImage, data.diary_imgs.get(i));
                        break;
                    case 1 :
                        UIUtils.setImageView(before45Image, data.diary_imgs.get(i));
                        break;
                    case 2 :
                        UIUtils.setImageView(profileImage, data.diary_imgs.get(i));
                        break;
                }
            }

            // Concatenation turns each count into text; for example, a scan_count of 7 displays
            // "7".
            scanNumberView.setText(""+data.scan_count);
            praiseNumberView.setText(""+data.praise_count);
            commentNumberView.setText(""+data.comment_count);
        }
    }
}
