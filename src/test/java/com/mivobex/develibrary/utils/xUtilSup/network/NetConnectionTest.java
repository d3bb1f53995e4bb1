/*
 * Tests NetConnection's singleton. A GET sends a query map, a POST sends a JSON body, a reused
 * callback recovers after an error, and without a network nothing is sent and the listener is told
 * instead. Other tests check parsing an array answer through the callback's type and building the
 * escaped JSON request text.
 */
package com.mivobex.develibrary.utils.xUtilSup.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ellerix.yunmei.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NetConnection's GET with a query string, POST with a JSON body, the no-network listener; array answers. */
@RunWith(RobolectricTestRunner.class)
public class NetConnectionTest {

    /**
     * Sets done on either outcome, so tests can wait for the request to end and then read hasError
     * and result.
     */
    static class Call extends BaseNetCallback<Object> {
        boolean done;

        @Override
        public void hasFinished() {
            done = true;
        }

        @Override
        public void getNetError() {
            done = true;
        }
    }

    @Test
    public void getSendsTheQueryAndPostTheJsonBody() throws Exception {
        TestSupport.awaitServer();
        Context c = RuntimeEnvironment.getApplication();
        Map<String, String> query = new HashMap<>();
        query.put("hosp_id", "2");
        Call get = new Call();
        // The map becomes the query string of the GET.
        NetConnection.getInstance().setGetConnection(c, "https://api.clinic.example/api/Hospital/HospitalInfoGetByID", query, get);
        Map<String, String> body = new HashMap<>();
        body.put("user_phone", "13800000001");
        body.put("user_psw", "123456");
        Call post = new Call();
        // The map is sent as a JSON body (its form is checked in the last test).
        NetConnection.getInstance().setPostConnection(c, "https://api.shop.example/api/Login/Login", body, post);
        TestSupport.waitFor(() -> get.done && post.done);
        assertFalse(get.hasError || post.hasError);
        assertTrue(get.result, get.result.contains("上海华颜整形外科医院"));
        assertTrue(post.result, post.result.contains("tk1-6f2a9c"));
    }

    @Test
    public void aReusedCallbackRecoversAfterAnError() throws Exception {
        TestSupport.awaitServer();
        Context c = RuntimeEnvironment.getApplication();
        // One-element arrays let the anonymous callback change the counts.
        final int[] finished = {0}, failed = {0};
        BaseNetCallback<Object> call = new BaseNetCallback<Object>() {
            @Override
            public void hasFinished() {
                finished[0]++;
            }

            @Override
            public void getNetError() {
                failed[0]++;
            }
        };
        // A null query map is allowed; the unknown endpoint ends in one error call.
        NetConnection.getInstance().setGetConnection(c, "https://api.clinic.example/api/Hospital/NoSuchEndpoint", null, call);
        TestSupport.waitFor(() -> failed[0] == 1);
        // The same callback used again after the error gets a success, so the earlier failure does
        // not stick to it.
        NetConnection.getInstance().setGetConnection(c, "https://api.clinic.example/api/Hospital/HospitalInfoGetByID", new HashMap<>(), call);
        TestSupport.waitFor(() -> finished[0] + failed[0] == 2);
        assertEquals(1, finished[0]);
    }

    static class Item {
        int id;
    }

    @Test
    public void anArrayAnswerParsesIntoTheCallbacksType() {
        BaseNetCallback<Item> call = new BaseNetCallback<Item>() {
            @Override
            public void hasFinished() {
            }

            @Override
            public void getNetError() {
            }
        };
        // The JSON array text is given as if the server had answered it.
        call.onSuccess("[{\"id\":7},{\"id\":8}]");
        // Each element is parsed into Item, the callback's type argument, in array order.
        ArrayList<Item> items = call.getFromGsonArray();
        assertEquals(8, items.get(1).id);
    }

    @Test
    public void offlineTellsTheListenerAndSendsNothing() {
        Context c = RuntimeEnvironment.getApplication();
        // With no active network, requests must not be sent.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final int[] told = {0};
        NetConnection.getInstance().setNetListener(() -> told[0]++);
        Call call = new Call();
        // Each call returns null and tells the listener, so two calls make two notices (686), and
        // the callback is never run (687).
        assertNull(NetConnection.getInstance().setGetConnection(c, "https://api.clinic.example/x", null, call));
        assertNull(NetConnection.getInstance().setPostConnection(c, "https://api.clinic.example/x", new HashMap<>(), call));
        assertEquals(2, told[0]);
        assertFalse(call.done);
        // The listener lives on the shared singleton, so it is cleared for the other tests.
        NetConnection.getInstance().setNetListener(null);
    }

    @Test
    public void requestDataEscapesQuotesBackslashesAndLineBreaksAndEmptiesNulls() {
        // LinkedHashMap keeps insertion order, so the JSON text can be compared exactly.
        Map<String, String> m = new LinkedHashMap<>();
        m.put("a", "x\"y\\z");
        m.put("b\n", "1\r\n2");
        m.put("c", null);
        // Quotes become \", backslashes \\, and line feeds and returns \n and \r, in keys and
        // values alike; a null value becomes "".
        assertEquals("{\"a\":\"x\\\"y\\\\z\",\"b\\n\":\"1\\r\\n2\",\"c\":\"\"}", NetConnection.getRequestData(m, "utf-8").toString());
        // An empty map gives {}.
        assertEquals("{}", NetConnection.getRequestData(new HashMap<>(), "utf-8").toString());
    }
}
