/*
 * Supplies one tab label per entry of the given name array to an indicator, reusing recycled
 * views.
 */
package com.ellerix.yunmei.shopping.view.fiexdIndicator;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

public class FiexIndicatorShopAdapter extends Indicator.IndicatorAdapter{

    private final Activity activity;
    private String[] indicatorName;

    public FiexIndicatorShopAdapter(Activity activity, String[] indicatorName) {
        this.activity = activity;
        this.indicatorName = indicatorName;
    }

    @Override
    public int getCount() {
        return indicatorName.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // The tab_top layout's root must be a TextView, because the view is cast to one below.
            convertView = activity.getLayoutInflater().inflate(R.layout.tab_top, parent, false);
        }
        TextView textView = (TextView) convertView;
        // Each tab is fixed at 50dp converted to pixels, whatever the length of its text.
        textView.setWidth(UIUtils.dip2px(50));
        textView.setText(indicatorName[position]);
        return convertView;
    }
}
