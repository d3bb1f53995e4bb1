/*
 * Turns list scroll callbacks into an estimated pixel offset from the top of the list. On every
 * onScroll it hands that offset, with the first visible position, to the subclass.
 */
package com.ellerix.yunmei.common.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class OnScrollYListener implements AbsListView.OnScrollListener {
    private final ListView mListView;

    public OnScrollYListener(ListView listView) {
        mListView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollY = getScrollY();
        getDistanceY(scrollY, firstVisibleItem);
    }

    /**
     * Assumes every row has the first visible row's height. For example, position 3, row height
     * 100 and top -40 give 40 + 300 = 340. Before any child is laid out it returns 0.
     */
    public int getScrollY() {
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();

    }

    protected abstract void getDistanceY(int scrollY, int firstVisibleItem);
}
