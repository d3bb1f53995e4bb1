/*
 * Lists the fixed refund reasons from a string-array resource, one row per reason with a checkbox.
 * Tapping anywhere on a row toggles its box, and the box's listener adds or removes that row in a
 * shared static map. Other code reads the chosen reasons with getReasons.
 */
package com.ellerix.yunmei.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

import java.util.HashMap;

public class BackOrderAdapter extends BaseAdapter {

    /**
     * Loaded once per adapter; getCount and getItem both index this array.
     */
    private String[] reasons = UIUtils.getStringArray(R.array.back_order_reason);

    /**
     * The map is static, so it is shared by every instance; each new form's adapter empties it. Keys
     * are row positions and values are the reason text.
     */
    private static HashMap<Integer , String> mReasons = new HashMap<>();

    public BackOrderAdapter() {
        // Making a new adapter drops the choices made in any earlier one, so read getReasons
        // before the next one is built.
        mReasons.clear();
    }

    @Override
    public int getCount() {
        return reasons.length;
    }

    @Override
    public String getItem(int position) {
        return reasons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.adapter_back_order_reason_items);
            holder.text = (TextView)convertView.findViewById(R.id.tv_reason_items_adapter);
            holder.checkbax = (CheckBox)convertView.findViewById(R.id.check_box_items_adapter);
            holder.layout = convertView.findViewById(R.id.relative_check_box_order_reason_items);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(getItem(position));
        // The listener is replaced on every bind, so a recycled row records changes under its
        // current position; only then is the box set to that position's state.
        holder.checkbax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mReasons.put(position,getItem(position));

                }else {
                    mReasons.remove(position);
                }
            }
        });
        // Calling setChecked fires the listener just set. That listener puts a key the map already
        // holds or removes one it lacks, so the map stays unchanged.
        holder.checkbax.setChecked(mReasons.containsKey(position));
        // Makes the whole row a toggle; the checkbox listener then updates the map.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.checkbax.isChecked()) {
                    holder.checkbax.setChecked(false);

                }else {
                    holder.checkbax.setChecked(true);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the live static map, not a copy. For example, ticking rows 0 and 2 gives
     * {0=reasons[0], 2=reasons[2]}, and HashMap does not promise iteration in position order.
     */
    public static HashMap<Integer,String> getReasons(){

        return mReasons;
    }

    public class ViewHolder{
        public CheckBox checkbax;
        public TextView text;
        public View layout;
    }
}
