/*
 * Checks the rules the account screens rest on. These are the server's login answer read through
 * PostRequset, the register screen's input checks, and the intent flag that makes RegisterActivity
 * either register or reset a password. The last test checks that a stored user without a usable
 * token counts as logged out. The screen helper builds RegisterActivity as the login screen starts
 * it, with a title extra and the mode in the flags, after the server is up. Field typing, SMS code
 * lookup and the me tab come from AccountTest, and toasts are read through ShadowToast.
 */
package com.ellerix.yunmei.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.me.activity.RegisterActivity;
import com.ellerix.yunmei.me.activity.SettingActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.http.PostRequset;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ellerix.yunmei.me.AccountTest.meTab;
import static com.ellerix.yunmei.me.AccountTest.sms;
import static com.ellerix.yunmei.me.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the account screens rest on: the server's login answer, field checks, the mode flag, the token test. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void loginGetsTheSeededUserWithTokenAndAWrongPasswordFails() throws Exception {
        TestSupport.awaitServer();
        // The login request is sent directly, without a screen; the seeded user 1 comes back with
        // its id and token.
        UseInfo ok = PostRequset.login("13800000001", "123456");
        assertTrue(ok.status);
        assertEquals(1, ok.Data.ID);
        assertEquals("tk1-6f2a9c", ok.Data.token);
        // One extra digit in the password is enough to fail, and the failed answer carries no
        // Data.
        UseInfo wrong = PostRequset.login("13800000001", "1234567");
        assertFalse(wrong.status);
        assertNull(wrong.Data);
    }

    @Test
    public void registerScreenChecksPhonePasswordAndCodeBeforeSending() throws Exception {
        Activity reg = screen("注册", 1);
        // Each case breaks one field: a ten-digit phone, a phone not starting with 1, an empty
        // password, then an empty code, each paired with the toast it must raise.
        String[][] cases = {{"1380000000", "abc", "1", "手机号码格式不正确或未空"}, {"23800000001", "abc", "1", "手机号码格式不正确或未空"},
                {"13800000009", "", "1", "密码格式不正确或为空"}, {"13800000009", "abc", "", "验证码为空"}};
        for (String[] c : cases) {
            type(reg, R.id.ed_phone_register, c[0]);
            type(reg, R.id.ed_pass_word_in_register, c[1]);
            type(reg, R.id.ed_code_sms_register, c[2]);
            reg.findViewById(R.id.bt_register).performClick();
            // settle(0) runs the queued main-thread work, so the toast is shown before it is read.
            TestSupport.settle(0);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The get-code link checks the phone on its own, with a toast worded differently from the
        // register button's.
        type(reg, R.id.ed_phone_register, "1380000000");
        reg.findViewById(R.id.tv_get_code_sms_register).performClick();
        TestSupport.settle(0);
        assertEquals("手机号码格式不对或为空", ShadowToast.getTextOfLatestToast());
        // Failed checks leave the screen open.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void theIntentFlagChoosesRegisterOrReset() throws Exception {
        // flag 1: the register endpoints, which refuse a phone that is taken
        Activity reg = screen("注册", 1);
        assertEquals("注册", ((Button) reg.findViewById(R.id.bt_register)).getText().toString());
        // This phone already belongs to a seeded user, so register mode refuses to send a code and
        // the get-code link stays visible.
        type(reg, R.id.ed_phone_register, "13800000002");
        reg.findViewById(R.id.tv_get_code_sms_register).performClick();
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reg.findViewById(R.id.tv_get_code_sms_register).isShown());

        // flag 0: the reset endpoints, which send the code to a taken phone and check it
        Activity reset = screen("找回密码", 0);
        assertEquals("找回密码", ((Button) reset.findViewById(R.id.bt_register)).getText().toString());
        type(reset, R.id.ed_phone_register, "13800000002");
        reset.findViewById(R.id.tv_get_code_sms_register).performClick();
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // In reset mode the code goes out, and the server log holds an SMS line for the phone.
        assertNotNull(sms("13800000002"));
        type(reset, R.id.ed_pass_word_in_register, "abc");
        // A wrong code is refused: the screen stays open and the old password still logs in.
        type(reset, R.id.ed_code_sms_register, "x");
        reset.findViewById(R.id.bt_register).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        assertTrue(PostRequset.login("13800000002", "123456").status);
    }

    @Test
    public void loggedInMeansAStoredRecordWithAToken() throws Exception {
        // The stored record holds a user but no usable token, so the me tab still shows its login
        // button.
        UseLocalUtil.saveUseInfo(new Gson().fromJson("{\"status\":true,\"Data\":{\"ID\":1,\"user_name\":\"小美\",\"token\":\"\"}}", UseInfo.class));
        assertTrue(meTab().findViewById(R.id.bt_unlogin_me_frament).isShown());
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Settings shows a single personal row and hides logout, as when logged out.
        assertEquals(1, ((ListView) settings.findViewById(R.id.list_view_person_means_setting_me_activity)).getAdapter().getCount());
        assertFalse(settings.findViewById(R.id.bt_cancel_login_setting_me_activity).isShown());

        // After a real login the logged-out button is absent from the me tab's layout, so
        // findViewById returns null.
        TestSupport.login(1);
        assertNull(meTab().findViewById(R.id.bt_unlogin_me_frament));
    }

    /** RegisterActivity as LoginActivity starts it: a title and the mode in the intent's flags. */
    private static Activity screen(String name, int flags) throws Exception {
        TestSupport.awaitServer();
        // The mode travels in the flags: 1 registers, 0 resets.
        Intent intent = new Intent().putExtra("tool_name", name).setFlags(flags);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }
}
