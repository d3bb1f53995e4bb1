/*
 * Builds one shared xUtils database configuration under external storage and opens a shared
 * DbManager from it. getDaoConfig must run before getDbManger, which stores its manager in the
 * static dbManager field rather than returning it.
 */
package com.mivobex.develibrary.utils.xUtilSup.dbUtil;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * XUtil数据库管理
 */
public class DaoUtil {
    public static DbManager dbManager = null;
    public static DbManager.DaoConfig daoConfig;

    public static DbManager.DaoConfig getDaoConfig(String FileName, String dbName) {
        File daoFile = null;
        // A null or empty folder name puts the database in the storage root; FileName "app" with
        // dbName "notes" gives root/app/notes.db.
        if (FileName != null && !TextUtils.isEmpty(FileName)) {
            daoFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + FileName);
        } else {
            daoFile = new File(Environment.getExternalStorageDirectory().getPath());
        }
        // Only the first call builds the config; later calls return it unchanged and ignore their
        // arguments.
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName(dbName + ".db")
                    .setDbDir(daoFile)
                    .setDbVersion(1)
                    .setAllowTransaction(true)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        }
                    });
        }
        return daoConfig;
    }


    public static void getDbManger() {
        if (dbManager == null) {
            dbManager = x.getDb(daoConfig);
        }
    }

}
