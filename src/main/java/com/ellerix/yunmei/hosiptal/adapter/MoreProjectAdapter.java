/*
 * Feeds a list view with project rows, each a GoodsData taken from a caller-supplied list held by
 * reference. Rows are built once, and their views are cached in a ViewHolder kept as the view's
 * tag. Each bind then loads the logo image and sets the name, doctor, sale price, struck-through
 * market price and appointment count.
 */
package com.ellerix.yunmei.hosiptal.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.shopping.domain.GoodsData;

import java.util.ArrayList;

public class MoreProjectAdapter extends BaseAdapter {

    private final ArrayList<GoodsData> mdata;

    /**
     * The list is kept as given, so later changes to it only show after notifyDataSetChanged.
     */
    public MoreProjectAdapter(ArrayList<GoodsData> data) {
        mdata = data;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public GoodsData getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and findViewById run only for a new row; a recycled row reuses the holder
        // saved in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.adapter_list_hosp_project_hosp_info_activity);
            viewHolder.goodsLogo = (ImageView) convertView.findViewById(R.id.iv_hosp_project_logo_hosp_info_activity);
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_hosp_project_name_hosp_info_activity);
            viewHolder.doctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name_project_items_hosp_info_activity);
            viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price_header_center_hosp_info_activity);
            viewHolder.mMarch = (TextView) convertView.findViewById(R.id.tv_goods_march_price_header_center_hosp_info_activity);
            viewHolder.subscribe = (TextView) convertView.findViewById(R.id.tv_yuyue_hosp_project_hosp_info_activity);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UIUtils.setImageView(viewHolder.goodsLogo, getItem(position).goods_img);
        viewHolder.goodsName.setText(getItem(position).goods_name);
        viewHolder.doctorName.setText(getItem(position).doctor_name);
        // Prices are joined to the yuan sign by string concatenation with no formatting, so a
        // shop_price of 199 shows as ￥199.
        viewHolder.goodsPrice.setText("￥" + getItem(position).shop_price);
        viewHolder.mMarch.setText("￥" + getItem(position).market_price);
        // ORing the strike-through bit into the existing flags keeps the other paint flags.
        // Setting it again on a recycled row changes nothing.
        viewHolder.mMarch.getPaint().setFlags(viewHolder.mMarch.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        viewHolder.subscribe.setText("预约数：" + getItem(position).order_count);

        return convertView;
    }

    private class ViewHolder {
        public ImageView goodsLogo;
        public TextView goodsName;
        public TextView doctorName;
        public TextView goodsPrice;
        public TextView mMarch;
        public TextView subscribe;
    }
}
