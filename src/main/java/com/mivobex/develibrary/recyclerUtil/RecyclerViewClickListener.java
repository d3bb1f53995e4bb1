/*
 * Feeds intercepted touches to a GestureDetector. When the detector reports a completed single tap
 * over a child, the item click is sent and that event is consumed. A long press is sent from the
 * detector's own callback instead. Positions come from getChildAdapterPosition, which can return
 * NO_POSITION (-1) for a child that is being removed.
 */
package com.mivobex.develibrary.recyclerUtil;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on a RecyclerView's items with the item's view and adapter position.
 */
public class RecyclerViewClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final OnItemClickListener listener;

    public RecyclerViewClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report the up event of a tap, which is
                // the only event on which onInterceptTouchEvent sends a click. After a long press
                // the detector reports no tap, so the long press is not also sent as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A null listener is allowed, and every gesture is then ignored.
                if (child != null && RecyclerViewClickListener.this.listener != null) {
                    RecyclerViewClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The child lookup runs before the detector is fed, so events away from any item never
        // reach the detector. A gesture that starts between items therefore yields no click and no
        // long press.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
            // Only the up event of a tap is consumed. Every other event returns false and goes on
            // to the list and its children as usual, so scrolling keeps working.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
