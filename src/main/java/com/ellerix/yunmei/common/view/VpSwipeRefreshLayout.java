/*
 * Decides for each gesture whether the refresh layout may take over the touch. Once a move passes
 * the touch slop and is more horizontal than vertical, the gesture is marked horizontal and every
 * later move returns false, leaving it to the child. Otherwise SwipeRefreshLayout's own
 * interception runs.
 */
package com.ellerix.yunmei.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** A SwipeRefreshLayout that leaves horizontal drags to a ViewPager or banner inside it. */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX, startY;
    private boolean dragHorizontal;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Reset on each down, so a finished horizontal drag does not block the next
                // vertical pull.
                dragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragHorizontal) return false;
                float dx = Math.abs(ev.getX() - startX), dy = Math.abs(ev.getY() - startY);
                // For example, with a slop of 24, dx 30 and dy 10 counts as horizontal, while dx
                // 20 and dy 5 is still under the slop and goes to the parent logic.
                if (dx > touchSlop && dx > dy) {
                    dragHorizontal = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
