/*
 * Registers a receiver through BroadCastUtils, sends two broadcasts (one with only the flag, one
 * with the flag and a "user" value), then unregisters it and sends a third. The list of recorded
 * deliveries shows that exactly the first two arrived, in order.
 */
package com.mivobex.develibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** BroadCastUtils delivers the flag (and a value) to a registered receiver until it is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class BroadCastUtilsTest {

    @Test
    public void receiverGetsFlagAndValueUntilDestroyed() {
        Context c = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getSerializableExtra gives null when no value was sent, which the recorded text
                // shows as "null".
                got.add(intent.getIntExtra(BroadCastUtils.FAG, -1) + ":" + intent.getSerializableExtra("user"));
            }
        };
        BroadCastUtils.initReceiver(c, receiver);
        BroadCastUtils.sendBroadCast(c, 1000);
        BroadCastUtils.sendBroadCast(c, 999, "user", "小美");
        // Delivery is queued on the main looper, so idling it runs onReceive for both broadcasts
        // before the receiver is removed.
        shadowOf(Looper.getMainLooper()).idle();
        BroadCastUtils.destroyReceiver(c, receiver);
        BroadCastUtils.sendBroadCast(c, 1000);
        // This idle would deliver the third broadcast if the receiver were still registered; the
        // list at 419 shows it was not.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1000:null, 999:小美]", got.toString());
    }
}
