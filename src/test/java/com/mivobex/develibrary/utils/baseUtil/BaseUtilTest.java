/*
 * Tests of small utilities. SharePreUtil round-trips each stored type and has defaults for missing
 * keys; ImageUtils compresses, scales and picks a sample size; TimeUtils counts whole units
 * between dates and full years of age; RegularUtils checks mobile numbers. Native graphics mode
 * makes the bitmaps real pixel buffers, so encoding and decoding keep their sizes.
 */
package com.mivobex.develibrary.utils.baseUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SharePreUtil, ImageUtils; then the rules of TimeUtils and RegularUtils. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseUtilTest {

    @Test
    public void sharePreUtilStoresEachTypeAndDefaultsMissingKeys() {
        Context c = RuntimeEnvironment.getApplication();
        SharePreUtil.setString(c, "s", "云美");
        SharePreUtil.setBoolean(c, "b", true);
        SharePreUtil.setInt(c, "i", 7);
        SharePreUtil.setLong(c, "l", 8L);
        assertEquals("云美", SharePreUtil.getString(c, "s"));
        assertTrue(SharePreUtil.getBoolean(c, "b"));
        assertEquals(7, SharePreUtil.getInt(c, "i"));
        assertEquals(8L, SharePreUtil.getLong(c, "l"));
        // A missing string reads as "" and a missing int as -1 (494).
        assertEquals("", SharePreUtil.getString(c, "none"));
        assertEquals(-1, SharePreUtil.getInt(c, "none"));
    }

    @Test
    public void imageUtilsCompressesZoomsAndPicksSampleSize() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.png");
        assertTrue(ImageUtils.compressBiamp(bitmap, out.getPath(), 90));
        try (FileInputStream in = new FileInputStream(out)) {
            // The file written at quality 90 decodes to the same 400-pixel width.
            assertEquals(400, BitmapFactory.decodeStream(in).getWidth());
        }
        // Scaling the 400 × 300 bitmap into 100 × 100 keeps its aspect ratio from the height: 400
        // × 100 / 300 ≈ 133.
        assertEquals(133, ImageUtils.zoomBitmap(bitmap, 100, 100).getWidth());
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.outWidth = 4000;
        opt.outHeight = 3000;
        // For 4000 × 3000 into 1000 × 1000, the ratios are 3000 / 1000 = 3 and 4000 / 1000 = 4,
        // and the smaller, 3, is returned.
        assertEquals(3, ImageUtils.calculateInSampleSize(opt, 1000, 1000));
        // A request larger than the image gives 1, so the image is not reduced.
        assertEquals(1, ImageUtils.calculateInSampleSize(opt, 5000, 5000));
    }

    @Test
    public void timeUtilsCountsWholeUnitsBetweenDatesAndFullYearsOfAge() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // The gap is counted in whole days, here 86,400,000 ms each, and the order of the two
        // dates does not change the result (517).
        assertEquals(9, TimeUtils.getIntervalTime("2017-03-10", "2017-03-01", 86400000, f));
        assertEquals(9, TimeUtils.getIntervalTime("2017-03-01", "2017-03-10", 86400000, f));
        // February 2016 has 29 days, so leap years are counted.
        assertEquals(29, TimeUtils.getIntervalTime("2016-03-01", "2016-02-01", 86400000, f));
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -20);
        assertEquals(20, TimeUtils.getYearAge(birth.getTime()));
        birth.add(Calendar.DAY_OF_MONTH, 1);
        // Moving the birth date a day later means the 20th birthday has not yet come, so only 19
        // full years count.
        assertEquals(19, TimeUtils.getYearAge(birth.getTime()));
    }

    @Test
    public void regularUtilsAcceptsOnlyElevenDigitMobileNumbers() {
        // Eleven digits starting with 13 or 19 are accepted. A 12 prefix, 10 or 12 digits, a
        // letter, or an empty string are all rejected.
        assertTrue(RegularUtils.isMobileExact("13800000001"));
        assertTrue(RegularUtils.isMobileExact("19912345678"));
        assertFalse(RegularUtils.isMobileExact("12800000001"));
        assertFalse(RegularUtils.isMobileExact("1380000000"));
        assertFalse(RegularUtils.isMobileExact("138000000012"));
        assertFalse(RegularUtils.isMobileExact("1380000000a"));
        assertFalse(RegularUtils.isMobileExact(""));
    }
}
