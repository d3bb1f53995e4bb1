/*
 * Binds a list of GoodsData to search result rows. Each row shows the name, doctor and hospital,
 * the shop price, a struck-through market price, the booking count and an image. A ViewHolder
 * stored in the row's tag caches the view lookups, so recycled rows skip findViewById.
 */
package com.ellerix.yunmei.shopping.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.shopping.domain.GoodsData;

import java.util.List;

public class GoodsSearchAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference and read on every call. Changes to it show after
     * notifyDataSetChanged.
     */
    private final List<GoodsData> mDatas;

    public GoodsSearchAdapter(List<GoodsData> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GoodsData getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.adapter_list_items_goods_search);
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name_goods_search_list);
            viewHolder.dorctor = (TextView) convertView.findViewById(R.id.tv_dorctor_name_and_hosp_list_view);
            viewHolder.goodsprice = (TextView)convertView.findViewById(R.id.tv_goods_price_goods_search_list_view);
            viewHolder.marketprice = (TextView)convertView.findViewById(R.id.tv_market_price_goods_search_list_view);
            // The strike-through flag is set once, when the row is inflated. It stays on the
            // recycled view, so it need not be set again on each bind.
            viewHolder.marketprice.getPaint().setFlags(viewHolder.marketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            viewHolder.yuyue = (TextView)convertView.findViewById(R.id.tv_yuyue_goods_search_list_view);
            viewHolder.goodsImg = (ImageView) convertView.findViewById(R.id.sv_goods_img_goods_search_list);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.goodsName.setText(getItem(position).goods_name);
        // Doctor and hospital are joined by three spaces, for example "Dr A   City Hospital".
        viewHolder.dorctor.setText(getItem(position).doctor_name + "   " + getItem(position).hosp_name);
        // For example, shop_price 99 is shown as ￥99起.
        viewHolder.goodsprice.setText("￥"+getItem(position).shop_price+"起");
        viewHolder.marketprice.setText("￥"+getItem(position).market_price+"起");
        viewHolder.yuyue.setText("已预约"+getItem(position).order_count);
        // Called on every bind, so a recycled row is handed this position's goods_img rather than
        // keeping the previous item's picture.
        UIUtils.setImageView( viewHolder.goodsImg, getItem(position).goods_img);

        return convertView;
    }

    /**
     * Caches the six child views of one row, so binding is lookup-free after inflation.
     */
    private class ViewHolder{
        public TextView goodsName;
        public TextView  dorctor;
        public TextView goodsprice;
        public TextView marketprice;
        public TextView yuyue;
        public ImageView goodsImg;


    }
}
