/*
 * Waits for the test server and calls HttpsRequest.getVersionInfo with a callback that parses the
 * success response into a VersionBean. It then polls until that result appears, checks the status
 * flag, the version number and the https update link, and serializes the bean.
 */
package com.ellerix.yunmei.common.https;

import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.common.domain.VersionBean;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HttpsRequest.getVersionInfo brings the version info from the server. */
@RunWith(RobolectricTestRunner.class)
public class HttpsRequestTest {

    @Test
    public void versionInfoComesFromTheServer() throws Exception {
        TestSupport.awaitServer();
        // A one-element array lets the anonymous callback hand its result to the test thread,
        // since a captured local can't be reassigned.
        final VersionBean[] got = new VersionBean[1];
        HttpsRequest.getVersionInfo(new BaseNetCallback<VersionBean>() {
            @Override
            public void hasFinished() {
                got[0] = getFromGson(VersionBean.class);
            }

            @Override
            public void getNetError() {
            }
        });
        TestSupport.waitFor(() -> got[0] != null);
        assertTrue(got[0].status);
        assertEquals(1, got[0].Data.version);
        assertTrue(got[0].Data.update_url.startsWith("https://"));
        // it can travel as a Serializable extra
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(got[0]);
    }
}
