/*
 * Robolectric tests for small utilities. CacheUtils is checked with its file aged just inside and
 * just outside 48 hours. CityUtil is checked parsing the bundled province and city data, two
 * EditDialog instances must close independently, and LogD must write under the tag "Tag".
 */
package com.ellerix.yunmei.common.utils;

import android.app.Activity;
import android.content.Context;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.domain.ProvinceCityData;
import com.ellerix.yunmei.common.view.EditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CacheUtils over ACache (48 h), CityUtil with the asset, LogD; EditDialog (the profile's edit dialogs). */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void cacheHitsWithin48HoursAndMissesAfter() {
        Context c = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        CacheUtils cache = new CacheUtils(c);
        cache.setOnCacheListening(new CacheUtils.OnCacheListening() {
            @Override
            public void hasNoCache() {
                got.add("none");
            }

            @Override
            public void hasCache(String data) {
                got.add(data);
            }
        });
        // The entry lands as a file in the ACache folder of the app cache dir. The next line takes
        // the first listed file, so the test assumes that folder holds only this entry.
        cache.initCache("home", "{\"status\":true}");
        File file = new File(c.getCacheDir(), "ACache").listFiles()[0];
        // 47 hours old is inside the 48 hour window, so the following read reports the stored text
        // through hasCache.
        file.setLastModified(System.currentTimeMillis() - 47 * 3600 * 1000L);
        cache.getCache("home");
        // 48 hours plus one second old is just past the window, so this read reports hasNoCache.
        // The extra second keeps the result from depending on the time that passes between setting
        // the date and reading.
        file.setLastModified(System.currentTimeMillis() - 48 * 3600 * 1000L - 1000);
        cache.getCache("home");
        // The listener recorded both reads in order: first the cached JSON, then "none".
        assertEquals("[{\"status\":true}, none]", got.toString());
    }

    @Test
    public void cityUtilReadsProvincesAndCitiesFromTheAsset() {
        ArrayList<ProvinceCityData.ProvinceCity> provinces = CityUtil.getCityData();
        assertTrue(provinces.size() >= 3);
        ProvinceCityData.ProvinceCity jiangsu = null;
        // The province is found by its code rather than its position, so the asset's ordering
        // doesn't matter. If the code is missing, jiangsu stays null and the next line throws.
        for (ProvinceCityData.ProvinceCity p : provinces) if ("320000".equals(p.ProvinceCode)) jiangsu = p;
        assertEquals("江苏", jiangsu.ProvinceName);
        assertEquals("南京", jiangsu.CityArray.get(0).CityName);
        assertEquals("320100", jiangsu.CityArray.get(0).CityCode);
    }

    @Test
    public void eachEditDialogDismissesItsOwnDialog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditDialog nickname = new EditDialog(), intro = new EditDialog();
        nickname.setShowDialog(host, "昵称:", R.layout.dialog_edit, null);
        intro.setShowDialog(host, "简介:", R.layout.dialog_edit, null);
        // Only the first dialog is dismissed. The second one staying visible shows that Dismiss
        // acts on its own instance's dialog.
        nickname.Dismiss();
        assertFalse(nickname.getDialog().isShowing());
        assertTrue(intro.getDialog().isShowing());
    }

    @Test
    public void logDWritesUnderTheTagTag() {
        LogD.d("云美");
        assertEquals("云美", ShadowLog.getLogsForTag("Tag").get(0).msg);
    }
}
