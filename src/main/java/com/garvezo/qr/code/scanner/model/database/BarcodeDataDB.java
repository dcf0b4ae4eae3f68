/*
 * Declares the Room database for barcode records, with a shared instance slot and the DAO
 * accessor.
 */
package com.garvezo.qr.code.scanner.model.database;

import androidx.room.RoomDatabase;

import app.barcode.store.BarcodeDao;

public abstract class BarcodeDataDB extends RoomDatabase {
    public static BarcodeDataDB instance;

    public abstract BarcodeDao getBarcodeDao();
}
