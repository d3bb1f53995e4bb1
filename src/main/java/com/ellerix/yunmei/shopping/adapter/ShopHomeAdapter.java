/*
 * Base class for the shop home adapters. Each subclass chooses which item field supplies the row
 * text and which supplies the picture. getView then fills the tv_name_shop_home and
 * image_shop_home views in whatever layout the subclass passed in. The row count and the items
 * come straight from the list.
 */
package com.ellerix.yunmei.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

import java.util.List;

/**
 * 商城首页: a picture and a name per item, row i showing datas.get(i). Keeps the caller's list by
 * reference.
 */
abstract class ShopHomeAdapter<T> extends BaseAdapter {
    private final List<T> mDatas;
    private final int mLayout;

    ShopHomeAdapter(List<T> datas, int layout) {
        mDatas = datas;
        mLayout = layout;
    }

    abstract String name(T item);

    abstract String image(T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view. Both the text and the
        // image are set again on every call, so a recycled row shows only the current item.
        if (convertView == null) {
            convertView = UIUtils.inflate(mLayout);
        }
        ((TextView) convertView.findViewById(R.id.tv_name_shop_home)).setText(name(getItem(position)));
        // The image string from the subclass goes to UIUtils.setImageView, which handles the
        // loading.
        UIUtils.setImageView((ImageView) convertView.findViewById(R.id.image_shop_home), image(getItem(position)));
        return convertView;
    }
}
