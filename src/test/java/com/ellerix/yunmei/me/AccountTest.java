/*
 * Drives the me tab of MainActivity and the screens it opens, against the test server. It covers
 * the logged-out and logged-in layouts, login and logout, and registration and password reset with
 * SMS codes read back from the server log. It also covers settings' cache and about rows, and
 * profile editing with an avatar from the album or the camera. open() taps a view and builds the
 * activity it started through MeScreens.next, and lists are laid out at 480 x 800 before rows are
 * read. Three small content providers answer the album and media-store queries of the edit screen,
 * and package-visible helpers serve AccountRulesTest too.
 */
package com.ellerix.yunmei.me;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.common.constant.GlobalConstant;
import com.ellerix.yunmei.me.activity.AppAboutActivity;
import com.ellerix.yunmei.me.activity.BuildMeansActivity;
import com.ellerix.yunmei.me.activity.MyCollectActivity;
import com.ellerix.yunmei.me.activity.MyDiaryAndAskActivity;
import com.ellerix.yunmei.me.activity.MyIndent;
import com.ellerix.yunmei.me.activity.MyNewsActivity;
import com.ellerix.yunmei.me.activity.MyTicket;
import com.ellerix.yunmei.me.activity.SettingActivity;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.ellerix.yunmei.me.activity.UserFollowActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.http.PostRequset;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab, login, registration, password reset, settings and profile, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void meTabShowsLoggedOutAndLoggedInLayouts() throws Exception {
        MainActivity main = meTab();
        // Logged out, the recycler shows a settings row and a hotline row; texts() lays the screen
        // out and collects every text in order.
        assertEquals("[设置, ›, 客服热线, 4001234567]", texts(main, R.id.recycle_unlogin_in_me_fragment).toString());
        // The recycler row gets a touch down and up from tapRow, and must open settings.
        tapRow((RecyclerView) main.findViewById(R.id.recycle_unlogin_in_me_fragment), 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logging in as user 1 and rebuilding the tab brings up the logged-in layout.
        TestSupport.login(1);
        main = meTab();
        assertEquals("小美", ((TextView) main.findViewById(R.id.tv_name_me_fragment)).getText().toString());
        int[] rows = {R.id.items_me_order, R.id.items_me_news, R.id.items_me_follows, R.id.items_me_diary_and_ask,
                R.id.layout_ticket_me_fragment, R.id.layout_collect_me_fragment, R.id.image_setting_me_fragment, R.id.image_touxiang_me_fragment};
        Class<?>[] opens = {MyIndent.class, MyNewsActivity.class, UserFollowActivity.class, MyDiaryAndAskActivity.class,
                MyTicket.class, MyCollectActivity.class, SettingActivity.class, UserActivity.class};
        // The two arrays pair up by index: tapping rows[i] must start opens[i], read from the next
        // started intent.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), intent.getComponent().getClassName());
            // Follows, posts and the avatar (indexes 2, 3 and 7) also pass the user id 1.
            if (i == 2 || i == 3 || i == 7) assertEquals(1, intent.getIntExtra("USER_ID", -1));
        }
        // The item labels keep two leading spaces from the layout.
        assertTrue(texts(main, R.id.include_item_me_fragment).containsAll(java.util.Arrays.asList("  我的订单", "  我的消息", "  我的关注", "  我的发布")));
    }

    @Test
    public void meTabFollowsLoginAndLogout() throws Exception {
        MainActivity main = meTab();
        // open() returns the login screen that the tap started.
        Activity login = open(main, R.id.bt_unlogin_me_frament);
        type(login, R.id.ed_phone_in_login, "13800000002");
        type(login, R.id.ed_pws_in_login, "123456");
        login.findViewById(R.id.bt_login_login).performClick();
        // Login finishes its screen once the server accepts, and the settle lets the me tab
        // refresh from the stored user.
        TestSupport.waitFor(login::isFinishing);
        TestSupport.settle(100);
        assertEquals("阿丽", ((TextView) main.findViewById(R.id.tv_name_me_fragment)).getText().toString());

        Activity settings = open(main, R.id.image_setting_me_fragment);
        // Logout finishes settings and clears the stored user, after which the tab shows the
        // logged-out button again.
        settings.findViewById(R.id.bt_cancel_login_setting_me_activity).performClick();
        assertTrue(settings.isFinishing());
        TestSupport.settle(100);
        assertNull(UseLocalUtil.getUseInfo());
        assertTrue(main.findViewById(R.id.bt_unlogin_me_frament).isShown());
    }

    @Test
    public void loginRefusesBadInputThenLogsInWithTheRightPassword() throws Exception {
        Activity login = open(meTab(), R.id.bt_unlogin_me_frament);
        // Each try pairs a phone and password with the toast it must raise: a bad phone, an empty
        // password, a wrong password, then the right one.
        String[][] tries = {{"1380000000", "123456", "手机号码错误或为空"}, {"13800000001", "", "密码格式不对或为空"},
                {"13800000001", "654321", "手机号或密码错误"}, {"13800000001", "123456", "登录成功"}};
        for (String[] t : tries) {
            type(login, R.id.ed_phone_in_login, t[0]);
            type(login, R.id.ed_pws_in_login, t[1]);
            login.findViewById(R.id.bt_login_login).performClick();
            // The loop moves on only when this try's toast is the latest one shown.
            TestSupport.waitFor(() -> t[2].equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
        assertTrue(login.isFinishing());
        // The stored user now carries the seeded token.
        assertEquals("tk1-6f2a9c", UseLocalUtil.getUseInfo().token);
    }

    @Test
    public void registerWithSmsCodeLogsIn() throws Exception {
        MainActivity main = meTab();
        Activity login = open(main, R.id.bt_unlogin_me_frament);
        // The register link is the first child of the login toolbar's right-hand area.
        TextView register = (TextView) ((ViewGroup) login.findViewById(R.id.linear_right_view)).getChildAt(0);
        assertEquals("注册", register.getText().toString());
        register.performClick();
        // Login starts registration for a result, so the test builds that screen itself and later
        // hands the result back.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity reg = TestSupport.start(intent);
        // A fresh random phone keeps the test clear of numbers already registered.
        String phone = newPhone();
        type(reg, R.id.ed_phone_register, phone);
        reg.findViewById(R.id.tv_get_code_sms_register).performClick();
        long start = SystemClock.uptimeMillis();
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // the countdown's one-second sleeps run on the test clock: the button comes back after 30 s of it
        TestSupport.waitFor(() -> reg.findViewById(R.id.tv_get_code_sms_register).isShown());
        // The get-code link comes back only after 30 seconds of Robolectric's clock have passed
        // since the tap.
        assertTrue(SystemClock.uptimeMillis() - start >= 30000);
        // The countdown label hides again once the link returns.
        assertFalse(reg.findViewById(R.id.tv_has_get_code_sms_register).isShown());

        type(reg, R.id.ed_pass_word_in_register, "abc123");
        // The code is the last one the server log shows for this phone.
        type(reg, R.id.ed_code_sms_register, sms(phone));
        reg.findViewById(R.id.bt_register).performClick();
        TestSupport.waitFor(reg::isFinishing);
        // Registration's result code is handed back to login, which then finishes as well.
        shadowOf(login).receiveResult(intent, shadowOf(reg).getResultCode(), null);
        assertTrue(login.isFinishing());
        TestSupport.settle(100);
        // A new user's default name is "用户" plus the phone's last four digits: substring(7) of an
        // 11-digit phone "13912345678" gives "5678".
        assertEquals("用户" + phone.substring(7), ((TextView) main.findViewById(R.id.tv_name_me_fragment)).getText().toString());
        assertTrue(PostRequset.login(phone, "abc123").status);
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        String phone = newPhone();
        // The phone is registered through the requests directly, with password 123456.
        register(phone);
        // The forget-password link opens the register screen in reset mode.
        Activity reg = open(open(meTab(), R.id.bt_unlogin_me_frament), R.id.bt_forget_pws_login);
        assertEquals("找回密码", ((TextView) reg.findViewById(R.id.tv_tool_bar_name)).getText().toString());
        type(reg, R.id.ed_phone_register, phone);
        reg.findViewById(R.id.tv_get_code_sms_register).performClick();
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.ed_pass_word_in_register, "new888");
        type(reg, R.id.ed_code_sms_register, sms(phone));
        reg.findViewById(R.id.bt_register).performClick();
        TestSupport.waitFor(reg::isFinishing);
        assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(PostRequset.login(phone, "new888").status);
        // After the reset, the old password no longer logs in.
        assertFalse(PostRequset.login(phone, "123456").status);
    }

    @Test
    public void settingsCacheAboutAndLogout() throws Exception {
        TestSupport.login(3);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // A 3 MB file in the cache dir gives the cache row a known size: 3 * 1024 * 1024 bytes
        // shows as "3.00MB".
        try (RandomAccessFile f = new RandomAccessFile(new File(cache, "big.bin"), "rw")) {
            f.setLength(3 * 1024 * 1024);
        }
        Activity settings = open(meTab(), R.id.image_setting_me_fragment);
        View cacheRow = row((ListView) settings.findViewById(R.id.list_view_person_means_setting_me_activity), 1);
        assertEquals("[清除缓存, 3.00MB]", texts(cacheRow).toString());
        // Tapping the row empties the cache dir, and the row then shows 0MB.
        cacheRow.performClick();
        assertEquals("[清除缓存, 0MB]", texts(cacheRow).toString());
        assertEquals(0, cache.list().length);

        ListView app = (ListView) settings.findViewById(R.id.list_view_yun_means_seting_me_activity);
        assertEquals("[关于示例应用, ›]", texts(row(app, 0)).toString());
        // The about row is tapped by position, and MeScreens.next builds the screen it started.
        app.performItemClick(null, 0, 0);
        Activity about = MeScreens.next(settings);
        assertTrue(about instanceof AppAboutActivity);
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于示例应用"));
        // Logged in as user 3, settings shows the logout button.
        assertTrue(settings.findViewById(R.id.bt_cancel_login_setting_me_activity).isShown());
    }

    @Test
    public void editProfileAndSave() throws Exception {
        String phone = newPhone();
        // Registering through the requests gives a user with a bare profile, stored here as the
        // logged-in user.
        UseLocalUtil.saveUseInfo(register(phone));
        MainActivity main = meTab();
        Activity edit = editProfile(main);
        ListView list = (ListView) edit.findViewById(R.id.list_build_means_activity);

        // Row 0 edits the name through the text dialog, and row 4 edits the description.
        list.performItemClick(null, 0, 0);
        dialogConfirm("小王");
        list.performItemClick(null, 4, 4);
        dialogConfirm("想变美");
        // The sex row is a radio group; choosing female saves as gender 1.
        row(list, 1).findViewById(R.id.radiao_button_sex_female_build_mean).performClick();
        list.performItemClick(null, 2, 2);
        // The age wheel is turned 20 steps down and the city wheel 2 steps up; the saved profile
        // must end with age 20 and the city checked below.
        pick(edit, 0, -20);
        list.performItemClick(null, 3, 3);
        pick(edit, 0, 2);

        edit.findViewById(R.id.image_person_layout_build_means).performClick();
        findText(edit.getWindow().getDecorView(), "从相册选择").performClick();
        Intent pickIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // The album provider is registered before the picked uri is handed back, so the edit
        // screen's lookup of that uri can reach it.
        Robolectric.setupContentProvider(Album.class, "album.test");
        // The picked uri points at Album, whose query writes a 40 x 40 PNG and reports its file
        // path.
        shadowOf(edit).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album.test/1")));

        SystemClock.sleep(5000); // a save within 3 s of the screen's clock start counts as a repeated tap
        findText(edit.getWindow().getDecorView(), "保存").performClick();
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.settle(100);
        assertEquals("小王", ((TextView) main.findViewById(R.id.tv_name_me_fragment)).getText().toString());
        UseInfo.UseInfoData saved = PostRequset.login(phone, "123456").Data;
        // The four fields are joined so one assertion checks them all together.
        assertEquals("小王|1|20|想变美", saved.user_name + "|" + saved.user_gender + "|" + saved.user_age + "|" + saved.user_desc);
        assertEquals("江苏南京", saved.user_city);
        // An avatar under /img/ that is not the default avatar0.png shows that the upload replaced
        // it.
        assertTrue(saved.user_img.contains("/img/") && !saved.user_img.endsWith("avatar0.png"));
        // The server logs every upload it takes.
        assertTrue(TestSupport.serverLog().contains("upload "));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.insertImage decodes with ImageDecoder
    public void avatarFromCameraIsUploadedOnSave() throws Exception {
        String phone = newPhone();
        UseLocalUtil.saveUseInfo(register(phone));
        Activity edit = editProfile(meTab());
        // MediaStore.insertImage needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the storage that GlobalConstant saw (a static, maybe set in an earlier test of this sandbox)
        ShadowEnvironment.setExternalStorageDirectory(new File(GlobalConstant.CAMERA_IAMGE_URL).getParentFile().getParentFile().toPath());
        // Media answers the insert and query that insertImage makes on the media store.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Writes to the inserted image's uri land in media1.jpg in the cache dir, the file whose
        // path Media's query reports.
        shadowOf(edit.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                new FileOutputStream(new File(edit.getCacheDir(), "media1.jpg")));
        edit.findViewById(R.id.image_person_layout_build_means).performClick();
        findText(edit.getWindow().getDecorView(), "拍照").performClick();
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera intent must ask for its output at a content uri, not a file uri.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " content", capture.getAction() + " " + out.getScheme());
        // The photo goes where the edit screen will look: the camera folder, under the uri's last
        // path segment.
        try (FileOutputStream o = new FileOutputStream(new File(GlobalConstant.CAMERA_IAMGE_URL, out.getLastPathSegment()))) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o); // the camera's photo
        }
        // The camera result carries no data; the screen reads the file it asked for.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);

        SystemClock.sleep(5000); // a save within 3 s of the screen's clock start counts as a repeated tap
        findText(edit.getWindow().getDecorView(), "保存").performClick();
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String img = PostRequset.login(phone, "123456").Data.user_img;
        // The server log must show an upload of the same file name as the stored avatar, the part
        // after "/img/".
        assertTrue(MeScreens.logged("upload " + img.substring(img.lastIndexOf("/img/") + 5) + " "));
        // The uploaded image keeps the photo's 60-pixel width.
        assertEquals(60, ImageIO.read(new URL(img)).getWidth());
    }

    /** An album pick from a provider that gives no file path is passed over; the screen stays. */
    @Test
    public void albumPickWithoutPathKeepsAvatar() throws Exception {
        TestSupport.login(1);
        Activity edit = editProfile(meTab());
        edit.findViewById(R.id.image_person_layout_build_means).performClick();
        findText(edit.getWindow().getDecorView(), "从相册选择").performClick();
        Intent pickIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        // NoPath answers with a display name only and no path column.
        Robolectric.setupContentProvider(NoPath.class, "nopath.test");
        shadowOf(edit).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nopath.test/1")));
        // The pick is passed over, and the screen stays open.
        assertFalse(edit.isFinishing());
    }

    // ---- helpers, also used by AccountRulesTest

    /** Opens settings' profile row from the logged-in me tab: the edit screen. */
    private static Activity editProfile(MainActivity main) throws Exception {
        Activity settings = open(main, R.id.image_setting_me_fragment);
        // Row 0 of the personal list opens the profile edit screen.
        row((ListView) settings.findViewById(R.id.list_view_person_means_setting_me_activity), 0).performClick();
        Activity edit = MeScreens.next(settings);
        assertTrue(edit instanceof BuildMeansActivity);
        return edit;
    }

    static MainActivity meTab() throws Exception {
        TestSupport.awaitServer();
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the tab is chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_me_main_activity)).performClick();
        // This lets the me fragment bind before its views are read.
        TestSupport.settle(100);
        return main;
    }

    /** Taps the view and builds the screen it started. */
    static Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        // The started screen is built from the next started intent, so each tap must start exactly
        // the screen the caller expects.
        return MeScreens.next(from);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static List<String> texts(Activity a, int id) {
        // The layout pass comes first, so a list or recycler under the view has child rows to
        // read.
        layout(a.findViewById(id));
        return texts(a.findViewById(id));
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Texts are gathered depth-first into one list, in layout order.
        TestSupport.texts(v, out);
        return out;
    }

    static String newPhone() {
        // "139" plus eight zero-padded digits gives an 11-digit phone: 1234567 becomes
        // "13901234567", out of 100,000,000 possible numbers.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** The last SMS code that the server's log shows for the phone. */
    static String sms(String phone) throws Exception {
        // Every SMS line for the phone matches and the loop keeps the last one, so a resent code
        // wins; the result is null if none is logged.
        Matcher m = Pattern.compile("SMS " + phone + " (\\d+)").matcher(TestSupport.serverLog());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Registers the phone with password 123456 through the app's requests. */
    static UseInfo register(String phone) throws Exception {
        // The code request must succeed before its code shows up in the server log.
        assertTrue(PostRequset.getRegisterSMS(phone).status);
        UseInfo u = PostRequset.register(phone, "123456", sms(phone));
        assertTrue(u.status);
        return u;
    }

    private static View findText(View v, String text) {
        // The search matches a TextView by exact text, depth-first in child order; the first match
        // wins, and null means none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the screen out (480 x 800) so that lists hold their rows. */
    private static void layout(View v) {
        View root = v.getRootView();
        // Exact specs force the root to 480 x 800 whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static View row(ListView list, int position) {
        layout(list);
        // getChildAt counts from the first visible row, so that offset is subtracted; a row
        // scrolled out of view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapRow(RecyclerView rv, int position) throws Exception {
        layout(rv);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // The touch lands 5 px inside the row's top-left corner, so it hits that row.
        float x = row.getX() + 5, y = row.getY() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, make up the tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types into the open edit dialog and confirms it. */
    private static void dialogConfirm(String text) {
        // The latest shown dialog is the one that the row tap just opened.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_edit_dialog)).setText(text);
        dialog.findViewById(R.id.bt_confirm_dialog_edit).performClick();
    }

    /** Turns the open picker's wheel by steps, as a swipe does, and confirms. */
    private static void pick(Activity a, int wheelIndex, int steps) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(a.getWindow().getDecorView(), wheels);
        NumberPicker wheel = wheels.get(wheelIndex);
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify the change listener, so the listener is fetched by
        // reflection and called with the old and new values, as a swipe would.
        wheel.setValue(old + steps);
        ReflectionHelpers.<NumberPicker.OnValueChangeListener>getField(wheel, "mOnValueChangeListener").onValueChange(wheel, old, wheel.getValue());
        // The picker dialog's confirm button is found by its text.
        findText(a.getWindow().getDecorView(), "确定").performClick();
    }

    private static void collect(View v, List<NumberPicker> out) {
        // The search is depth-first, so wheels are collected in layout order and index 0 is the
        // first wheel.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The media store as insertImage uses it: the inserted picture is one file (written through the stream the test registers), found by its path. */
    public static class Media extends Album {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns id 1, the uri that the test registered an output stream for.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor uses the caller's projection but fills a single value, so it fits a
            // one-column path lookup.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), "media1.jpg").getAbsolutePath()});
            return cursor;
        }
    }

    /** A provider that names its picture but gives no file path (no DATA column), as FileProvider does. */
    public static class NoPath extends Album {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only a display-name column is offered, so a lookup of the file path finds no such
            // column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"photo.png"});
            return cursor;
        }
    }

    /** The photo album: one picture, found by its file path as MediaStore reports it. */
    public static class Album extends ContentProvider {
        @Override
        public boolean onCreate() {
            // There is nothing to set up; returning true lets the provider load.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each query rewrites a 40 x 40 PNG in the cache dir and reports its absolute path as
            // the picked file.
            File file = new File(getContext().getCacheDir(), "album.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                // A failed write becomes an unchecked exception, since query cannot throw checked
                // ones.
                throw new RuntimeException(e);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Album takes no inserts; Media overrides this to return its fixed uri.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
