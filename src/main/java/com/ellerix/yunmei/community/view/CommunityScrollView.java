/*
 * A NestedScrollView that takes over vertical drags while the content is scrolled less than a
 * fixed threshold. An upward drag inside that window smooth-scrolls the content to the drag
 * offset. A release after an upward drag snaps the content to the threshold. Raw touch coordinates
 * saved on ACTION_DOWN feed the later move and release arithmetic. Separately, over-scroll events
 * are forwarded to a listener while callers have set the isTop flag.
 */
package com.ellerix.yunmei.community.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;

/**
 * Description：社区self的scrollview 支持控制上下滚动
 */

@SuppressWarnings("all")
public class CommunityScrollView extends NestedScrollView {

    /**
     * Set only by callers; it gates the over-scroll callback and has no effect on touch handling.
     */
    private boolean isTop = false;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public CommunityScrollView(Context context) {
        super(context);

        mTouncSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        // The UIUtils.dip2px(135) result overwrites the edge slop read just above, so only that
        // value is ever used as the threshold.
        mTouncSlop = UIUtils.dip2px(135);
    }

    public CommunityScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouncSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        mTouncSlop = UIUtils.dip2px(135);
    }

    public CommunityScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTouncSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        mTouncSlop = UIUtils.dip2px(135);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // NestedScrollView applies the new scroll position here. The callback fires only with a
        // listener set, isTop true and a non-zero scrollY; clampedY is passed through as the
        // argument.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollY != 0 && onScrollTOBottomListener != null) {
            if (isTop) {
                onScrollTOBottomListener.onScrollBottomListener(clampedY);
            }
        }
    }

    private OnScrollTOBottomListener onScrollTOBottomListener;

    public interface OnScrollTOBottomListener {
        void onScrollBottomListener(boolean scrollY);
    }

    public void setOnScrollTOBottomListener(OnScrollTOBottomListener onScrollTOBottomListener) {
        this.onScrollTOBottomListener = onScrollTOBottomListener;
    }


    /**
     * Threshold used both as the scroll limit for taking over drags and as the snap target on
     * release.
     */
    private int mTouncSlop;//滑动阈值

    /**
     * Raw screen coordinates from ACTION_DOWN; downY is stored already offset by the scroll
     * position.
     */
    private int downX;
    private int downY;


    // intercept touch event
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int scrollY = getScrollY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // The scroll offset is subtracted from the down point, e.g. a raw y of 800 with
                // scrollY 50 stores 750, so a move to 700 gives endY 50.
                downY = downY - scrollY;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                int moveX = (int) event.getRawX();

                int endY = downY - moveY;
                int endX = downX - moveX;

                // A move is taken over only when all hold: scroll below the threshold, endY
                // between 0 and the threshold, and horizontal drift of at most 200 px.
                if (scrollY < mTouncSlop && endY <= mTouncSlop && endY >= 0 && Math.abs(endX) <= 200) {
                    LogD.d("endY:" + endY);
                    LogD.d("scrollY:" + scrollY);
                    smoothScrollTo(0, endY);

                    // Returning true skips super.dispatchTouchEvent, so NestedScrollView does not
                    // also scroll for this move.
                    return true;
                }
                // no break: continues into the ACTION_UP handling
            case MotionEvent.ACTION_UP:
                int y_up = (int) event.getRawY();
                // Reached on release and on any move not taken over above. A finger ending above
                // the adjusted down point while the content is scrolled snaps the scroll to the
                // threshold.
                endY = downY - y_up;
                if (endY > 0 && scrollY > 0) {
                    LogD.d("up_endY :" + endY);
                    LogD.d("up_scrollY" + scrollY);
                    smoothScrollTo(0, mTouncSlop);
                }
                // no break: also logged below
            default:
                LogD.d("有其他情况嘛？" + event.getAction());
                break;
        }

        // Every event not consumed above still reaches NestedScrollView's normal handling.
        return super.dispatchTouchEvent(event);
    }


}
