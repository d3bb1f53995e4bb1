package com.ellerix.yunmei.home;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;


/** Test helpers for the home and hospital screens: the home tab, rows, scrolls and toasts. */
public final class HomeScreens {

    private HomeScreens() {
    }

    /** The launcher (it opens on the home tab), returned once the diary feed is bound. */
    public static MainActivity homeTab() throws Exception {
        TestSupport.awaitServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> feed(main).getAdapter() != null && feed(main).getAdapter().getCount() > 4);
        return main;
    }

    /** The home tab's list: banner, ad column and diary headers, the diary rows, the loading footer. */
    public static ListView feed(Activity main) {
        return (ListView) main.findViewById(R.id.list_view_fragment_home);
    }

    /** Scrolls the list to its last row and lets the scroll come to rest, as a fling to the end does. */
    public static void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        TestSupport.settle(50);
        restAtEnd(list);
    }

    /** The list's scroll coming to rest where it is. */
    public static void restAtEnd(ListView list) throws Exception {
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The row view of that list position, laid out as the list shows it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the view and waits for the toast with that text. */
    public static void tapForToast(View v, String toast) throws Exception {
        ShadowToast.reset();
        v.performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The number of server log lines that contain the text. */
    public static int requests(String text) {
        int n = 0;
        try {
            for (String line : TestSupport.serverLog().split("\n")) if (line.contains(text)) n++;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return n;
    }
}
