/*
 * Checks ACache's expiry on disk. An entry put with a 10-second lifetime reads back at once, and
 * after its cache file is backdated past that lifetime it reads as null and its file is gone.
 */
package com.mivobex.develibrary.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** ACache's expiry: an entry lives saveTime seconds from its write, then reads as null and is removed. */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void entryReadsBackUntilItsLifetimeEndsThenIsRemoved() {
        Context c = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(c);
        // A key that was never put reads as null.
        assertNull(cache.getAsString("absent"));
        // The value contains a line break so that multi-line text is shown to round-trip. The 10
        // is its lifetime in seconds.
        cache.put("k", "a\nb", 10);
        assertEquals("a\nb", ACache.get(c).getAsString("k"));
        // The "ACache" folder under the app's cache directory holds the single entry written
        // above, so its first file is that entry.
        File file = new File(c.getCacheDir(), "ACache").listFiles()[0];
        // Backdating the file by 11 s puts it past its 10 s lifetime, and the test expects the
        // read to return null and delete the file.
        file.setLastModified(System.currentTimeMillis() - 11000);
        assertNull(cache.getAsString("k"));
        assertFalse(file.exists());
    }
}
