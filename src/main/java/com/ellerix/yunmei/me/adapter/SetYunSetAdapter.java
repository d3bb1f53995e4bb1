/*
 * Lists the strings of the setting_me_yun_means array, one row per entry, each row built from the
 * items_has_arrow_me layout with its text set to that entry. The array is read once, when the
 * adapter is constructed.
 */
package com.ellerix.yunmei.me.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivobex.develibrary.utils.UIUtil;
import com.ellerix.yunmei.R;

/**
 * @describe：设置界面中应用相关的列表适配（第 0 行：关于）
 */
public class SetYunSetAdapter extends BaseAdapter {

    /**
     * Loaded through UIUtil's application context when the adapter is created, so the row count
     * stays fixed for the adapter's life.
     */
    private String[] strings = UIUtil.getStringArray(R.array.setting_me_yun_means);

    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public String getItem(int position) {
        return strings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no row view is ever
        // reused.
        View view = UIUtil.inflate(R.layout.items_has_arrow_me);
        ((TextView) view.findViewById(R.id.tv_name_item_me_fragment)).setText(strings[position]);
        return view;
    }
}
