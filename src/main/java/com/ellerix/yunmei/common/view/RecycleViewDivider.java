package com.ellerix.yunmei.common.view;

import android.content.Context;

import com.mivobex.develibrary.recyclerUtil.DividerItemDecoration;

/** The list divider of develibrary (orientation as LinearLayoutManager's). */
public class RecycleViewDivider extends DividerItemDecoration {

    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
