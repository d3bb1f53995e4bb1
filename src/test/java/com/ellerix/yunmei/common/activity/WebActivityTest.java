/*
 * Fires a banner click of type 3 from a plain host activity and checks that the started intent
 * targets WebActivity. It then builds WebActivity from that same intent and reads the URL its web
 * view last loaded. Last, it makes the title bar fully visible and checks that both bar
 * backgrounds are opaque.
 */
package com.ellerix.yunmei.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.BannerOnClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A banner with click type 3 opens WebActivity, which loads its URL; its trans bar turns opaque. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void bannerOfType3OpensItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://api.app.example/img/newcomer.png";
        // The test relies on the constructor alone starting the activity, since no reference is
        // kept and the intent is read back from the host's shadow.
        new BannerOnClick(host, 3, url);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent passes along whatever extras the banner click put in,
        // so the URL check covers the hand-off between the two activities.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web_view_web_activity);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // its trans bar made fully visible is opaque
        web.transAll();
        // 255 is the top of the drawable alpha range (0 to 255), so the value means fully opaque.
        // The bar frame and the status-bar strip each have their own background, so both are
        // checked.
        assertEquals(255, web.findViewById(R.id.frame_layout_bar_base_activity).getBackground().getAlpha());
        assertEquals(255, web.findViewById(R.id.status_bar_height_base_activity).getBackground().getAlpha());
    }
}
