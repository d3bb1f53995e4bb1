/*
 * Feeds a list view with doctor rows from a list the caller supplies and keeps by reference, so
 * the count and items reflect whatever that list holds now. getView inflates a row only when no
 * recycled view is offered, caches the row's child views in a ViewHolder stored as the view's tag,
 * and then on every call fills the texts and a circular portrait from the doctor at that position.
 */
package com.ellerix.yunmei.hosiptal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.hosiptal.activity.HospDoctorMoreActivity;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;

import java.util.ArrayList;

public class MoreDoctorAdapter extends BaseAdapter {

    private final ArrayList<GoodsDetail.Doctor> mdata;
    private final HospDoctorMoreActivity activity;

    /**
     * The list is stored as given, not copied, so a caller that changes it must call
     * notifyDataSetChanged before the list view redraws the rows.
     */
    public MoreDoctorAdapter(HospDoctorMoreActivity activity, ArrayList<GoodsDetail.Doctor> data) {
        mdata = data;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public GoodsDetail.Doctor getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot rather than a particular doctor and
        // shifts when entries before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and each child looked up once; later binds take the holder from the tag and skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.adapter_hot_doctor_items_hosp_info_activity);
            viewHolder.doctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name_hot_doctor_items_hosp_info_activity);
            viewHolder.doctorDuty = (TextView) convertView.findViewById(R.id.tv_doctor_duty_items_hot_doctor_hosp_info_activity);
            viewHolder.doctorSpec = (TextView) convertView.findViewById(R.id.tv_speciality_doctor_hot_doctor_items_hosp_info_activity);
            viewHolder.doctorDes = (TextView) convertView.findViewById(R.id.tv_intro_doctor_items_hosp_info_activity);
            viewHolder.doctorImg = (ImageView) convertView.findViewById(R.id.iv_doctor_logo_hot_doctor_items_hosp_info_activity);
            viewHolder.attention = (ImageView) convertView.findViewById(R.id.image_view_attention_onclick_hot_doctor_hosp_info_activity);
            // The follow button is hidden only when the row is built; nothing here makes it
            // visible, so recycled rows keep it hidden too.
            viewHolder.attention.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each bind because a recycled row still shows the previous
        // doctor's values.
        viewHolder.doctorName.setText(getItem(position).doctor_name);
        viewHolder.doctorDuty.setText(getItem(position).doctor_duty);
        viewHolder.doctorSpec.setText(getItem(position).doctor_speciality);
        viewHolder.doctorDes.setText(getItem(position).doctor_desc);
        UIUtils.setImageCircular(viewHolder.doctorImg, getItem(position).doctor_img);

        return convertView;
    }

    private class ViewHolder {
        public TextView doctorName;
        public TextView doctorDuty;
        public TextView doctorSpec;
        public TextView doctorDes;
        public ImageView doctorImg;
        public ImageView attention;
    }
}
