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
 * 商城首页分类图标: icon and name of each category. Keeps the caller's list by reference.
 */
public class ShopGateAdapter extends BaseAdapter {
    private final List<ShopHomeData.GridCategory> mDatas;

    public ShopGateAdapter(List<ShopHomeData.GridCategory> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ShopHomeData.GridCategory getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.adapter_gate_shop_home);
        }
        ((TextView) convertView.findViewById(R.id.tv_gate_shop_home)).setText(getItem(position).cat_name);
        UIUtils.setImageView((ImageView) convertView.findViewById(R.id.image_gate_shop_home), getItem(position).cat_img);
        return convertView;
    }
}
