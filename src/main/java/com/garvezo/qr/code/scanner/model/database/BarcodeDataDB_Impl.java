package com.garvezo.qr.code.scanner.model.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.barcode.store.BarcodeDao;
import app.barcode.store.BarcodeDaoImpl;

import h.b0.a.f.d;
import h.z.f;
import h.z.g_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class BarcodeDataDB_Impl extends BarcodeDataDB {

    /**
     * Volatile so that the double-checked creation in getBarcodeDao hands other threads a fully
     * built DAO.
     */
    public volatile BarcodeDao _barcodeDao;

    @Override
    public f e() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new f(this, hashMap, hashMap2, "BarcodeData");
    }

    @Override
    public h.b0.a.c f(h.z.a config) {
        g_2 roomOpenHelper = new g_2(config, new g_2.a(1) {

            // Creates BarcodeData with id as primary key. Only scanLocation and barcodeSource may
            // be null, and g() below expects exactly this shape.
            @Override
            public void a(h.b0.a.b _db) {
                ((h.b0.a.f.a) _db).d
                        .execSQL("CREATE TABLE IF NOT EXISTS `BarcodeData` (`id` INTEGER NOT NULL, `barcode` TEXT NOT NULL, `filename` TEXT NOT NULL, `scanTime` INTEGER NOT NULL, `scanLocation` TEXT, `label` TEXT NOT NULL, `description` TEXT NOT NULL, `barcodeSource` TEXT, `isFavorite` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                h.b0.a.f.a database = (h.b0.a.f.a) _db;
                database.d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The constructor call at the end of f takes the same literal, so change both
                // together whenever the schema changes.
                database.d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df94bf691437591739f6282a8636f138')");
            }

            // Drops the table and loses every stored row. The loop only null-checks each callback,
            // so a null entry throws NullPointerException.
            @Override
            public void b(h.b0.a.b _db) {
                ((h.b0.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `BarcodeData`");
                List<RoomDatabase.b> list = BarcodeDataDB_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        Objects.requireNonNull(BarcodeDataDB_Impl.this.g.get(i2));
                    }
                }
            }

            @Override
            public void c(h.b0.a.b _db) {
                List<RoomDatabase.b> list = BarcodeDataDB_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        Objects.requireNonNull(BarcodeDataDB_Impl.this.g.get(i2));
                    }
                }
            }

            @Override
            public void d(h.b0.a.b _db) {
                BarcodeDataDB_Impl.this.a_4 = _db;
                BarcodeDataDB_Impl.this.i(_db);
                // Unlike b() and c(), this loop calls a on every registered callback, after the
                // handle is stored and i has run.
                List<RoomDatabase.b> list = BarcodeDataDB_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        BarcodeDataDB_Impl.this.g.get(i2).a(_db);
                    }
                }
            }

            @Override
            public void e(h.b0.a.b _db) {
            }

            @Override
            public void f(h.b0.a.b _db) {
                h.z.l.b.a(_db);
            }

            // Rebuilds the expected schema and compares it with the table on disk. A mismatch
            // returns false with both printed, so a column change must be made here and in a()
            // alike.
            @Override
            public g_2.b g(h.b0.a.b _db) {
                // Capacity 10, one entry per column.
                HashMap<String, h.z.l.c.a> hashMap = new HashMap<>(10);
                // The boolean is true for NOT NULL columns. The fourth argument is 1 only for id,
                // the lone primary-key column.
                hashMap.put("id", new h.z.l.c.a("id", "INTEGER", true, 1, null, 1));
                hashMap.put("barcode", new h.z.l.c.a("barcode", "TEXT", true, 0, null, 1));
                hashMap.put("filename", new h.z.l.c.a("filename", "TEXT", true, 0, null, 1));
                hashMap.put("scanTime", new h.z.l.c.a("scanTime", "INTEGER", true, 0, null, 1));
                hashMap.put("scanLocation", new h.z.l.c.a("scanLocation", "TEXT", false, 0, null, 1));
                hashMap.put("label", new h.z.l.c.a("label", "TEXT", true, 0, null, 1));
                hashMap.put("description", new h.z.l.c.a("description", "TEXT", true, 0, null, 1));
                hashMap.put("barcodeSource", new h.z.l.c.a("barcodeSource", "TEXT", false, 0, null, 1));
                hashMap.put("isFavorite", new h.z.l.c.a("isFavorite", "INTEGER", true, 0, null, 1));
                hashMap.put("isSelected", new h.z.l.c.a("isSelected", "INTEGER", true, 0, null, 1));
                HashSet<h.z.l.c.b> hashSet = new HashSet<>(0);
                HashSet<h.z.l.c.d> hashSet2 = new HashSet<>(0);
                h.z.l.c expected = new h.z.l.c("BarcodeData", hashMap, hashSet, hashSet2);
                h.z.l.c existing = h.z.l.c.a(_db, "BarcodeData");
                if (expected.equals(existing)) {
                    return new g_2.b(true, null);
                }
                return new g_2.b(false, "BarcodeData(com.garvezo.qr.code.scanner.model.data.BarcodeData).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "df94bf691437591739f6282a8636f138", "b119a42e59ce1036c75f0b744b7eda7d");
        // A null context fails with IllegalArgumentException instead of building a helper.
        Context context = config.b;
        String str = config.c;
        if (context != null) {
            d factory = (d) config.a;
            return new h.b0.a.f.c(context, str, roomOpenHelper);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Lazily creates one BarcodeDaoImpl. After the first call, readers take the fast path without
     * locking; the second null check stops two racing threads from each creating one.
     */
    @Override
    public BarcodeDao getBarcodeDao() {
        BarcodeDao barcodeDao;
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
