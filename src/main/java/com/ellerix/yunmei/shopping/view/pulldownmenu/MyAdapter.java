/*
 * Gives subclasses the count, item and ID from the list passed in, which is held by reference and
 * not type-checked. Position i maps to element i and ID i. Subclasses supply getView.
 */
package com.ellerix.yunmei.shopping.view.pulldownmenu;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter of the pull-down menus; subclasses build the rows.
 */
public abstract class MyAdapter extends BaseAdapter {
    private final List mList;

    public MyAdapter(List list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
