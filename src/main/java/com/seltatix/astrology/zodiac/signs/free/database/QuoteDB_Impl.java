/*
 * Concrete QuoteDB that Room's builder instantiates. It hands out one QuoteDao, empties the Quote
 * table, and supplies the open helper whose delegate creates, drops, validates and reports on that
 * single table. The identity hash written into room_master_table must equal the one passed to
 * RoomOpenHelper, or Room treats the stored schema as different.
 */
package com.seltatix.astrology.zodiac.signs.free.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.seltatix.astrology.zodiac.signs.free.dao.QuoteDao;
import com.seltatix.astrology.zodiac.signs.free.dao.QuoteDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class QuoteDB_Impl extends QuoteDB {
    /**
     * Volatile so a thread reading it outside the lock sees a fully built instance.
     */
    public volatile QuoteDao dao;


    @Override
    public   QuoteDao getDao() {
        QuoteDao result;
        // Fast path without locking once the DAO exists. The second null check inside the lock
        // keeps two racing threads from each creating a QuoteDao_Impl.
        if (this.dao != null) {
            return dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new QuoteDao_Impl(this);
            }
            result = this.dao;

        }
        return result;
    }

    @Override
    public   void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed on the builder.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `Quote`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if the delete failed: ending an unmarked transaction rolls it back, then a
            // full WAL checkpoint is forced and its cursor closed.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override   
    public   InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so only Quote is watched for changes.
        HashMap shadowTables = new HashMap(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "Quote");
    }

    @Override   
    public   SupportSQLiteOpenHelper createOpenHelper( DatabaseConfiguration configuration) {
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) { 
            @Override 
            public   void createAllTables( SupportSQLiteDatabase supportSQLiteDatabase) {
                // uid is the sole NOT NULL primary key and the other six columns are nullable
                // TEXT; onValidateSchema must mirror this exactly.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Quote` (`uid` INTEGER NOT NULL, `quote_text` TEXT, `author` TEXT, `categories` TEXT, `url` TEXT, `img_id` TEXT, `font` TEXT, PRIMARY KEY(`uid`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '475efa1b62d0bbd49eb6679099f1a071')");
            }

            @Override 
            public   void dropAllTables( SupportSQLiteDatabase supportSQLiteDatabase) {
                // Listeners are told of the destructive rebuild only after the table is gone.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Quote`");
                if (mCallbacks != null) {
                    int size = QuoteDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        QuoteDB_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override 
            public   void onCreate( SupportSQLiteDatabase supportSQLiteDatabase) {
                if (mCallbacks != null) {
                    int size = QuoteDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        QuoteDB_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override 
            public   void onOpen( SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database is stored and the invalidation tracker set up before any callback
                // runs, so callbacks see an initialised database.
                QuoteDB_Impl.this.mDatabase = supportSQLiteDatabase;
                QuoteDB_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (mCallbacks != null) {
                    int size = QuoteDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        QuoteDB_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override 
            public   void onPreMigrate( SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override 
            public   void onPostMigrate( SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override 
            public   RoomOpenHelper.ValidationResult onValidateSchema( SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each column gives name, type, NOT NULL flag, primary-key position and no
                // default. uid has position 1; every other column has 0, meaning it is outside the
                // key.
                HashMap hashMap = new HashMap(7);
                hashMap.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, (String) null, 1));
                hashMap.put("quote_text", new TableInfo.Column("quote_text", "TEXT", false, 0, (String) null, 1));
                hashMap.put("author", new TableInfo.Column("author", "TEXT", false, 0, (String) null, 1));
                hashMap.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, (String) null, 1));
                hashMap.put("url", new TableInfo.Column("url", "TEXT", false, 0, (String) null, 1));
                hashMap.put("img_id", new TableInfo.Column("img_id", "TEXT", false, 0, (String) null, 1));
                hashMap.put("font", new TableInfo.Column("font", "TEXT", false, 0, (String) null, 1));
                TableInfo expected = new TableInfo("Quote", hashMap, new HashSet(0), new HashSet(0));
                TableInfo found = TableInfo.read(supportSQLiteDatabase, "Quote");
                // Any difference in a column's type, nullability or key position fails validation,
                // and the message prints both schemas side by side.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "Quote(com.seltatix.astrology.zodiac.signs.free.dao.Quote).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, (String) null);
            }

        }, "475efa1b62d0bbd49eb6679099f1a071", "efaed543068725b94eca64eb9e46926c");
        // The factory from the configuration makes the real SQLite helper, with roomOpenHelper as
        // its callback, so create, open and migrate events reach the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name).callback(roomOpenHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

   
}
