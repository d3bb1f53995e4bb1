/*
 * Checks that DaoUtil keeps one database config and that its manager opens a SQLite database file
 * on external storage. The test then writes and reads a row through that database.
 */
package com.mivobex.develibrary.utils.xUtilSup.dbUtil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** DaoUtil's config and manager open a SQLite database on external storage. */
@RunWith(RobolectricTestRunner.class)
public class DaoUtilTest {

    @Test
    public void configuredManagerStoresAndReadsRows() {
        // Different arguments return the same config object, so only the first call's values are
        // kept.
        assertSame(DaoUtil.getDaoConfig("yunmei", "cache"), DaoUtil.getDaoConfig("other", "other"));
        // Sets the static dbManager that is read on the next line.
        DaoUtil.getDbManger();
        SQLiteDatabase db = DaoUtil.dbManager.getDatabase();
        // The database file lies under external storage at the path built from the first config's
        // folder and name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yunmei/cache.db").exists());
        assertEquals(1, db.getVersion());
        // IF NOT EXISTS lets the statement run even when the file already holds the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS history (word TEXT)");
        db.execSQL("INSERT INTO history (word) VALUES (?)", new Object[]{"双眼皮"});
        Cursor cursor = db.rawQuery("SELECT word FROM history WHERE word = ?", new String[]{"双眼皮"});
        assertTrue(cursor.moveToFirst());
        assertEquals("双眼皮", cursor.getString(0));
        cursor.close();
    }
}
