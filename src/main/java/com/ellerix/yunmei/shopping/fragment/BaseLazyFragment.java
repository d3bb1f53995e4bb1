package com.ellerix.yunmei.shopping.fragment;

import com.shizhefei.fragment.LazyFragment;

/**
 * A lazy page of the goods detail's ViewPager that answers the ScrollableLayout's scroll questions.
 */
public class BaseLazyFragment extends LazyFragment {

    public boolean canScrollVertically(int direction) {
        return false;
    }

    public void onFlingOver(int y, long duration) {
    }
}
