/*
 * Lays the adapter's tab views out in one horizontal row with equal weights and tracks a single
 * selected index. After every change it marks each tab selected or not and passes each tab to the
 * transition listener with 1 or 0. After the children are drawn, dispatchDraw draws the scroll
 * bar's view centred on the selected tab, at the top or bottom edge. Setting the scroll bar, the
 * adapter or the transition listener triggers a redraw at once.
 */
package com.ellerix.yunmei.shopping.view.fiexdIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 固定指示器: the adapter's tabs share the width equally; a tap selects a tab and reports it.
 * setCurrentItem alone only moves the selection.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener selectedListener;
    /**
     * An index into the child views that is never checked against the tab count. An out-of-range
     * value leaves no tab selected and draws no bar.
     */
    private int selected = 0;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // The old tabs are removed so the row matches the new adapter. The selected index is kept,
        // not reset to 0.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each click listener reports its own tab's index.
            final int position = i;
            View tab = adapter.getView(i, null, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old index is read before setCurrentItem overwrites it, so the listener
                    // receives both the new tab and the previous one.
                    int pre = selected;
                    setCurrentItem(position);
                    if (selectedListener != null) selectedListener.onItemSelected(v, position, pre);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row. For example,
            // four tabs in a 360px row are 90px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        // Calls updateTabs so that a listener set after the adapter still styles the existing tabs
        // immediately.
        updateTabs();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * The anim flag is ignored. The selection jumps, and the bar moves on the next draw.
     */
    @Override
    public void setCurrentItem(int item, boolean anim) {
        selected = item;
        updateTabs();
    }

    @Override
    public int getCurrentItem() {
        return selected;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selected);
            // Only the values 1 and 0 are passed, so a listener never sees an in-between fraction
            // from this view.
            if (transitionListener != null) transitionListener.onTransition(getChildAt(i), i, i == selected ? 1 : 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for an index outside the children, and drawing then stops
        // without a bar.
        View tab = getChildAt(selected);
        if (scrollBar == null || tab == null) return;
        View bar = scrollBar.getSlideView();
        int w = scrollBar.getWidth(tab.getWidth());
        int h = scrollBar.getHeight(tab.getWidth());
        // The bar view is never added to this layout, so it has to be measured and laid out by
        // hand before each draw.
        bar.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        bar.layout(0, 0, w, h);
        canvas.save();
        boolean top = scrollBar.getGravity() == ScrollBar.Gravity.TOP || scrollBar.getGravity() == ScrollBar.Gravity.TOP_FLOAT;
        // Centres the bar on the tab. For example, a 90px tab at left 180 with a 60px bar puts the
        // bar at 180 + 15 = 195. With bottom gravity the bar sits h pixels above the layout's
        // bottom edge.
        canvas.translate(tab.getLeft() + (tab.getWidth() - w) / 2, top ? 0 : getHeight() - h);
        bar.draw(canvas);
        canvas.restore();
    }
}
