/*
 * Gives the posting tests a fake device media store and drives the image, order and diary screens
 * through Robolectric. Media keeps image paths in memory once mediaStore has registered it.
 * addImage writes real PNG files into it, and pickImages or answerPhotos hand chosen images back
 * to a host screen through its activity-result path. openUsedOrders, chooseOrder and next walk
 * from the community tab to a diary screen's intent, and requests, lastRequest and param read the
 * test server's request log as plain text.
 */
package com.ellerix.yunmei.community;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.community.activity.MysUsedIndentActivity;
import com.ellerix.yunmei.community.activity.PostDiaryActivity;
import com.ellerix.yunmei.community.activity.PostDiraySecondActivity;
import com.ellerix.yunmei.me.domain.Order;
import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ellerix.yunmei.TestSupport;
import com.yancy.imageselector.ImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the posting tests: a media store holding test images, the image selector, the write menu, the server log. */
final class PostSupport {

    private PostSupport() {
    }

    /** The device's media store: image files by their row id (1, 2, ...), listed newest first. */
    public static class Media extends ContentProvider {
        /**
         * Index i holds the image whose row id is i + 1; ids only grow, because delete removes
         * nothing.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Walks ids from the highest down, which gives the newest-first order: with two
            // images, a collection query yields id 2 and then id 1.
            for (int id = paths.size(); id > 0; id--) {
                // A collection Uri keeps every row; any other Uri must end in an id, and only the
                // row with that id is kept.
                if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && ContentUris.parseId(uri) != id) continue;
                Object[] row = new Object[projection.length];
                // The DATA column gets the file path and every other requested column gets the row
                // id, so an id column plus DATA on row 2 yields (2, second path).
                for (int k = 0; k < row.length; k++) row[k] = projection[k].equals(MediaStore.Images.Media.DATA) ? paths.get(id - 1) : id;
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id is the list size after the add, so the first image gets 1 and the second
            // gets 2, matching the index that query uses.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports PNG, which matches the files that addImage writes.
            return "image/png";
        }
    }

    static void mediaStore() {
        // Must run before addImage, because its insert reaches Media only through this
        // registration under the media authority.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Grants storage read so that code checking the permission before it queries images goes
        // ahead in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Writes a PNG of that size and adds it to the media store; returns its content Uri. */
    static Uri addImage(int width, int height) throws Exception {
        // A fresh temp file on each call, so repeated images never share a path.
        File f = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // The pixels keep their zero default, so the image is uniform black; only its width and
        // height matter.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        // Goes through the resolver, so the returned Uri carries the id that Media.insert
        // assigned.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Taps the photo grid's first cell and ticks the newest n images in the selector. */
    static void pickImages(Activity host, GridView grid, int n) throws Exception {
        // Cell 0 is built fresh from the grid's adapter, and clicking its image makes host start
        // the selector for a result.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_grid_view_image_selection_community_fragment).performClick();
        // Takes the pending request so its intent can both start the selector and match the result
        // when it comes back.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, asked.intent).setup().get();
        // The selector is reached by child index: child 0 of its root holds the row whose second
        // child is clicked to finish, and child 1 is the image grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        GridView images = (GridView) root.getChildAt(1);
        // Clicks positions 1 to n and leaves position 0 unclicked; with n of zero nothing is
        // ticked.
        for (int i = 1; i <= n; i++) images.performItemClick(null, i, i);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // Hands the selector's recorded result code and data to host as the answer to the original
        // request.
        shadowOf(host).receiveResult(asked.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /** Taps the photo grid and answers the selector's request with these paths, as the selector returns them. */
    static void answerPhotos(Activity host, GridView grid, ArrayList<String> paths) {
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_grid_view_image_selection_community_fragment).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        // Skips the selector and answers with RESULT_OK and the list under EXTRA_RESULT, so the
        // paths need not be in the media store.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT, paths));
    }

    /** The community tab's write menu, "写日记": the used-order list, loaded. */
    static MysUsedIndentActivity openUsedOrders() throws Exception {
        MainActivity main = Screens.communityTab();
        // Advances the main looper by 600 ms so the tab's delayed work has run before the write
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.image_view_write_community_fragment).performClick();
        // The write button opens a popup window, and its diary entry is tapped through the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linear_write_riji_dialog_write_community).performClick();
        MysUsedIndentActivity used = Robolectric.buildActivity(MysUsedIndentActivity.class, next(main, MysUsedIndentActivity.class)).setup().get();
        RecyclerView rv = ((SwipeRefreshRecycleView) used.findViewById(R.id.swipe_refresh_my_used_indent_activity)).getRecycle();
        // Returns only once the list has more than one bound child, so chooseOrder can read loaded
        // orders.
        TestSupport.waitFor(() -> rv.getChildCount() > 1);
        return used;
    }

    /** Taps the first used order whose is_diary is as given; returns the diary screen it opens. */
    static Intent chooseOrder(MysUsedIndentActivity used, boolean isDiary) throws Exception {
        RecyclerView rv = ((SwipeRefreshRecycleView) used.findViewById(R.id.swipe_refresh_my_used_indent_activity)).getRecycle();
        List<?> orders = ((RefreshRecycleAdapter<?>) rv.getAdapter()).list;
        // Scans linearly from the start. A loaded order with that flag is required; otherwise get
        // throws once pos passes the end of the list.
        int pos = 0;
        while (((Order.OrderData) orders.get(pos)).is_diary != isDiary) pos++;
        // Scrolls first so the row has a laid-out view, because findViewByPosition gives null for
        // rows that are not on screen.
        rv.scrollToPosition(pos);
        TestSupport.settle(100);
        // The tap is sent as touch events to the RecyclerView itself, which routes them to the
        // child under the point.
        Screens.tap(rv, rv.getLayoutManager().findViewByPosition(pos));
        // An order that already has a diary leads to PostDiraySecondActivity, and one without a
        // diary leads to PostDiaryActivity.
        return next(used, isDiary ? PostDiraySecondActivity.class : PostDiaryActivity.class);
    }

    /** The view under root showing exactly this text. */
    static View withText(View root, String text) {
        // Depth-first search: root is tested before its children, and children in index order, so
        // the first match in that order wins; returns null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the tool bar's right button (publish, next, confirm). */
    static void tapRight(Activity a) {
        a.findViewById(R.id.linear_right_view).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start a screen of that class and returns its intent. */
    static Intent next(Activity a, Class<?> cls) throws Exception {
        final Intent[] got = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other classes are
        // consumed until one for cls arrives; the one-slot array lets the lambda keep it.
        TestSupport.waitFor(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null && got[0].getComponent() != null && got[0].getComponent().getClassName().equals(cls.getName()));
        return got[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly rather than through key events; an EditText works here because it is
     * a TextView.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static int requests(String path) throws Exception {
        int n = 0;
        // The path must stand between spaces, so counting /api/A does not also count /api/AB.
        for (String line : TestSupport.serverLog().split("\n")) if (line.contains(" " + path + " ")) n++;
        return n;
    }

    /** The last request to the path in the server log, e.g. "POST /api/Community/AskAdd {…}". */
    static String lastRequest(String path) throws Exception {
        String last = null;
        // Uses the same match as requests; each later match overwrites, so the last one wins and
        // null means there was no request.
        for (String line : TestSupport.serverLog().split("\n")) if (line.contains(" " + path + " ")) last = line;
        return last;
    }

    static String param(String request, String name) {
        // Takes the text from name= up to the next ", word=" or the closing "} ->", matching
        // lazily. For "{a=1, b=x, y} -> 200" and name b, the group cannot stop before ", y}", so
        // it returns "x, y".
        Matcher m = Pattern.compile("[{ ]" + name + "=(.*?)(, \\w+=|} ->)").matcher(request);
        return m.find() ? m.group(1) : null;
    }

    /** Width of an image as the image host serves it. */
    static int widthAt(String url) throws Exception {
        // Reads the image over the network; try-with-resources closes the stream even if decoding
        // throws.
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in).getWidth();
        }
    }
}
