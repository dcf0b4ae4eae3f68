/*
 * Room implementation of the barcode database. It builds the open helper that creates, checks and
 * opens the single BarcodeData table, and sets up the invalidation tracker over that table. It
 * also hands out one shared DAO, created lazily. Room's open helper drives the delegate:
 * createAllTables runs for a new file, onValidateSchema checks the stored table, and onOpen runs
 * once the file is ready. clearAllTables and getBarcodeDao both work through this same database
 * instance.
 */
package com.garvezo.qr.code.scanner.model.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.barcode.store.BarcodeDao;
import app.barcode.store.BarcodeDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class BarcodeDataDB_Impl extends BarcodeDataDB {

    /**
     * Cached DAO. It is volatile so that the unlocked read in getBarcodeDao sees an instance fully
     * published by another thread.
     */
    public volatile BarcodeDao _barcodeDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no shadow tables or views, so only the
        // BarcodeData table is observed for changes.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "BarcodeData");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version checked against the file. A file at another version goes
        // through migration, with onPreMigrate and onPostMigrate around it, or through the
        // configured fallback.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {

            // Creates BarcodeData with id as primary key. Only scanLocation and barcodeSource may
            // be null, and onValidateSchema below expects exactly this shape.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db
                        .execSQL("CREATE TABLE IF NOT EXISTS `BarcodeData` (`id` INTEGER NOT NULL, `barcode` TEXT NOT NULL, `filename` TEXT NOT NULL, `scanTime` INTEGER NOT NULL, `scanLocation` TEXT, `label` TEXT NOT NULL, `description` TEXT NOT NULL, `barcodeSource` TEXT, `isFavorite` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                SupportSQLiteDatabase database = _db;
                // room_master_table holds one row with id 42, and the hash in that row lets later
                // opens confirm the file matches this schema.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The constructor call at the end of createOpenHelper takes the same literal, so
                // change both together whenever the schema changes.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df94bf691437591739f6282a8636f138')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the data table. Room calls this during a destructive fallback, and
                // createAllTables then rebuilds the table.
                _db.execSQL("DROP TABLE IF EXISTS `BarcodeData`");
                List<RoomDatabase.Callback> list = BarcodeDataDB_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        Objects.requireNonNull(BarcodeDataDB_Impl.this.mCallbacks.get(i2));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                List<RoomDatabase.Callback> list = BarcodeDataDB_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        Objects.requireNonNull(BarcodeDataDB_Impl.this.mCallbacks.get(i2));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is the handle the rest of RoomDatabase uses for this open file, and
                // the tracker installs its bookkeeping on that same handle.
                BarcodeDataDB_Impl.this.mDatabase = _db;
                BarcodeDataDB_Impl.this.internalInitInvalidationTracker(_db);
                // Unlike dropAllTables and onCreate, this loop calls onOpen on every registered
                // callback, after the handle is stored and the invalidation tracker is set up.
                List<RoomDatabase.Callback> list = BarcodeDataDB_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        BarcodeDataDB_Impl.this.mCallbacks.get(i2).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Drops Room's full-text-search sync triggers after a migration; no FTS table is
                // declared here, so none of them are needed.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Rebuilds the expected schema and compares it with the table on disk. A mismatch
            // returns false with both printed, so a column change must be made here and in
            // createAllTables alike.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(10);
                // Column arguments are name, SQL type, not-null flag, primary-key position,
                // default value and origin. Only id has position 1, which makes it the sole
                // primary key, and the not-null flags mirror the CREATE TABLE statement.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, null, 1));
                hashMap.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                hashMap.put("scanTime", new TableInfo.Column("scanTime", "INTEGER", true, 0, null, 1));
                hashMap.put("scanLocation", new TableInfo.Column("scanLocation", "TEXT", false, 0, null, 1));
                hashMap.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                hashMap.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap.put("barcodeSource", new TableInfo.Column("barcodeSource", "TEXT", false, 0, null, 1));
                hashMap.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
                hashMap.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
                // No foreign keys or indices are expected, so an extra index found on disk also
                // counts as a mismatch.
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo expected = new TableInfo("BarcodeData", hashMap, hashSet, hashSet2);
                TableInfo existing = TableInfo.read(_db, "BarcodeData");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "BarcodeData(com.garvezo.qr.code.scanner.model.data.BarcodeData).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "df94bf691437591739f6282a8636f138", "b119a42e59ce1036c75f0b744b7eda7d");
        // The helper factory needs the configuration's context. The name may be null, which the
        // platform's SQLite helper treats as an in-memory database.
        Context context = config.context;
        String str = config.name;
        if (context != null) {
            SupportSQLiteOpenHelper.Factory factory = config.sqliteOpenHelperFactory;
            return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(str).callback(roomOpenHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    // Empties the table in one transaction, off the main thread.
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed, since the delete and
        // the transaction block.
        assertNotMainThread();
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs inside a transaction. If execSQL throws before
            // setTransactionSuccessful, endTransaction in the finally block rolls it back.
            beginTransaction();
            _db.execSQL("DELETE FROM `BarcodeData`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public BarcodeDao getBarcodeDao() {
        BarcodeDao barcodeDao;
        // Double-checked locking. The fast path skips the lock once the DAO is set, and the second
        // null check inside the lock stops two threads from each creating a BarcodeDaoImpl.
        if (this._barcodeDao != null) {
            return this._barcodeDao;
        }
        synchronized (this) {
            if (this._barcodeDao == null) {
                this._barcodeDao = new BarcodeDaoImpl(this);
            }
            barcodeDao = this._barcodeDao;
        }
        return barcodeDao;
    }
}
