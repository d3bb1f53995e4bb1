/*
 * Supplies three fixed tab labels to an indicator, each drawn in its own tab_top view.
 */
package com.ellerix.yunmei.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

public class IndicatorCommunityAdapter extends Indicator.IndicatorAdapter{
    private final String[] indicatorName = new String[]{"咨询","最新","科普"};
    private final Activity activity;

    public IndicatorCommunityAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return indicatorName.length;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Inflated with the container for layout params but not attached to it; the layout's
            // root must be a TextView for the cast below.
            convertView = activity.getLayoutInflater().inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        // Every tab gets the same 50dp width.
        textView.setWidth(UIUtils.dip2px(50));
        textView.setText(indicatorName[position]);
        return textView;
    }

}
