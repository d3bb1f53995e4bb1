package com.ellerix.yunmei.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the home and hospital screens: a seeded login, the home tab, started screens, pulls and scrolls. */
public final class HomeScreens {
    private static final String[] TOKENS = {"", "tk1-6f2a9c", "tk2-3b7d1e", "tk3-9e4c58"};

    private HomeScreens() {
    }

    /** Stores seeded user 1..3 as LoginActivity does after a successful login. */
    public static void login(int id) {
        UseLocalUtil.saveUseInfo(new Gson().fromJson("{\"status\":true,\"Data\":{\"ID\":" + id + ",\"token\":\""
                + TOKENS[id] + "\"}}", UseInfo.class));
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

    /** The intent that the activity started last, checked to name that screen. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds (create, start, resume) the screen that the intent names. */
    public static <T extends Activity> T start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** What a pull on the refresh layout does: calls its refresh listener. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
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

    /** Whether the image view shows that drawable. */
    public static boolean shows(ImageView v, int res) {
        return v.getDrawable().getConstantState() == UIUtils.getDrawable(res).getConstantState();
    }

    /** Taps the view and waits for the toast with that text. */
    public static void tapForToast(View v, String toast) throws Exception {
        ShadowToast.reset();
        v.performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Texts shown under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        TestSupport.texts(v, out);
        return out;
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
