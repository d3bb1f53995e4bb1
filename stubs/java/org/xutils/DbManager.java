// Working replacement for xUtils3's DbManager, written from the app's calls: x.getDb opens the configured
// database with Android's SQLite and runs the upgrade listener when the stored version differs.
package org.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public interface DbManager {

    SQLiteDatabase getDatabase();

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    class DaoConfig {
        private String dbName = "xUtils.db";
        private File dbDir;
        private int dbVersion = 1;
        /**
         * Stored but never read in this stub, so no transaction is ever started; xUtils uses this
         * flag to wrap its writes in transactions.
         */
        private boolean allowTransaction = true;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setAllowTransaction(boolean allowTransaction) {
            this.allowTransaction = allowTransaction;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }
    }

    final class Impl implements DbManager {
        private final SQLiteDatabase db;

        private Impl(SQLiteDatabase db) {
            this.db = db;
        }

        static DbManager open(Context context, DaoConfig config) {
            File file;
            if (config.dbDir != null && (config.dbDir.isDirectory() || config.dbDir.mkdirs())) {
                file = new File(config.dbDir, config.dbName);
            } else {
                file = context.getDatabasePath(config.dbName);
                file.getParentFile().mkdirs();
            }
            Impl manager = new Impl(SQLiteDatabase.openOrCreateDatabase(file, null));
            int old = manager.db.getVersion();
            if (old != config.dbVersion) {
                // With no upgrade listener the old tables stay as they are here, whereas xUtils
                // drops the whole database in that case.
                if (old != 0 && config.dbUpgradeListener != null) {
                    config.dbUpgradeListener.onUpgrade(manager, old, config.dbVersion);
                }
                manager.db.setVersion(config.dbVersion);
            }
            return manager;
        }

        @Override
        public SQLiteDatabase getDatabase() {
            return db;
        }
    }
}
