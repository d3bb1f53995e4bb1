package com.ellerix.yunmei.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.shopping.domain.ShopHomeData;

import java.util.List;

/**
 * 商城首页广告: one row (picture and name) per ad, row i showing ads.get(i).
 */
public class ShopItemsAdapter extends BaseAdapter {
    private final List<ShopHomeData.PagerAD> mDatas;

    public ShopItemsAdapter(List<ShopHomeData.PagerAD> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ShopHomeData.PagerAD getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.adapter_items_shop_home);
        }
        ((TextView) convertView.findViewById(R.id.tv_items_shop_home)).setText(getItem(position).ad_name);
        UIUtils.setImageView((ImageView) convertView.findViewById(R.id.image_items_shop_home), getItem(position).ad_img);
        return convertView;
    }
}
