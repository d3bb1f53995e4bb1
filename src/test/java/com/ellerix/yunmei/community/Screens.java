package com.ellerix.yunmei.community;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.ScienceDetailActivity;
import com.ellerix.yunmei.community.adapter.ConsultDetailAdapter;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the community screens: the tab, a scroll to the end, the detail pages and comments. */
final class Screens {

    private Screens() {
    }

    /** Starts the launcher and opens the community tab; returns it once its list is bound. */
    static MainActivity communityTab() throws Exception {
        TestSupport.awaitServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_community_main_activity)).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.lv_community_fragment) != null
                && ((ListView) main.findViewById(R.id.lv_community_fragment)).getAdapter() != null);
        return main;
    }

    /** The intent of the activity that this one started last, or null. */
    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Scrolls the list to its last row and lets the scroll come to rest, as a fling to the end does. */
    static void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        TestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A tap on a RecyclerView's child, as the finger gives it (down, then up). */
    static void tap(RecyclerView rv, View child) {
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens a detail page with the extra its callers put, once its comments are bound (all three kinds). */
    static <T extends Activity> T detail(Class<T> cls, String key, int id) throws Exception {
        TestSupport.awaitServer();
        T page = TestSupport.start(new Intent().setClassName("com.ellerix.yunmei", cls.getName()).putExtra(key, id));
        ListView list = list(page);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        TestSupport.settle(300);
        return page;
    }

    static ListView list(Activity page) {
        return (ListView) page.findViewById(page instanceof ScienceDetailActivity
                ? R.id.lv_science_detail_community_fragment : R.id.lv_consult_detail_community_fragment);
    }

    /** The comment rows of a detail page. */
    static ConsultDetailAdapter comments(Activity page) {
        return (ConsultDetailAdapter) ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
    }

    /** Types into the open comment dialog and sends. */
    static void send(Activity page, String text) {
        ((EditText) page.findViewById(R.id.ed_comment_des_comment_community)).setText(text);
        page.findViewById(R.id.tv_comment_set_out_community).performClick();
    }

    /** Writes a comment with the bottom bar: it is added at the end of the comments. */
    static void addComment(Activity page, String text) throws Exception {
        page.findViewById(R.id.tv_comment_edit_header_community_detail).performClick();
        send(page, text);
        TestSupport.waitFor(() -> {
            ConsultDetailAdapter rows = comments(page);
            return rows.getItem(rows.getCount() - 1) != null && rows.getItem(rows.getCount() - 1).comment.equals(text);
        });
    }
}
