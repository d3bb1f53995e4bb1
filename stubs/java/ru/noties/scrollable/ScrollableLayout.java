// Working replacement for ru.noties.scrollable's ScrollableLayout, written from the app's calls: children
// stacked vertically, the first being a header that scrolls away (up to its height) before the content
// below it scrolls; the last child fills what is left under the children in between (e.g. sticky tabs).
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class ScrollableLayout extends FrameLayout {
    private final OverScroller scroller;
    private final int touchSlop;
    private CanScrollVerticallyDelegate delegate;
    private OnFlingOverListener flingOverListener;
    private VelocityTracker velocity;
    private float downX, downY, lastY;
    private boolean dragging;
    private int maxScroll;
    private boolean flingUp, flingReported;
    private long flingStart;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        this.flingOverListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        int n = getChildCount(), sticky = 0;
        for (int i = 0; i < n - 1; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (i > 0) sticky += child.getMeasuredHeight();
        }
        if (n > 0) {
            getChildAt(n - 1).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h - sticky), MeasureSpec.EXACTLY));
        }
        maxScroll = n > 1 ? getChildAt(0).getMeasuredHeight() : 0;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxScroll)));
    }

    private boolean contentCanScroll(int direction) {
        return delegate != null && delegate.canScrollVertically(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 || contentCanScroll(direction)
                : getScrollY() < maxScroll || contentCanScroll(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    boolean up = dy < 0;
                    if ((up && getScrollY() < maxScroll) || (!up && getScrollY() > 0 && !contentCanScroll(-1))) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocity.computeCurrentVelocity(1000);
                fling((int) -velocity.getYVelocity());
                // fall through
            case MotionEvent.ACTION_CANCEL:
                velocity.recycle();
                velocity = null;
                dragging = false;
                return true;
        }
        return true;
    }

    private void fling(int velocityY) {
        flingUp = velocityY > 0;
        flingReported = false;
        flingStart = System.currentTimeMillis();
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        int y = scroller.getCurrY();
        scrollTo(0, y);
        if (flingUp && y >= maxScroll) {
            if (!flingReported && flingOverListener != null) {
                flingReported = true;
                long left = scroller.getDuration() - (System.currentTimeMillis() - flingStart);
                flingOverListener.onFlingOver(scroller.getFinalY() - y, Math.max(0, left));
            }
            scroller.abortAnimation();
        } else if (!flingUp && y <= 0) {
            scroller.abortAnimation();
        } else {
            postInvalidateOnAnimation();
        }
    }
}
