/*
 * Deletes the given BarcodeData rows by id on a background thread, inside one transaction, so a
 * failure partway through rolls back every delete. The dao must be a BarcodeDaoImpl, or the cast
 * throws.
 */
package app.barcode.store;

import android.os.AsyncTask;

import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class DeleteBarcodesTask extends AsyncTask<BarcodeData, Void, kotlin.Unit>{

    public final BarcodeDao dao;

    public DeleteBarcodesTask(BarcodeDao dao) {
        Intrinsics.checkNotNullParameter(dao, "dao");
        this.dao = dao;
    }

    @Override
    public kotlin.Unit doInBackground(BarcodeData[] barcodeDataArr) {
        Intrinsics.checkNotNullParameter(barcodeDataArr, "objs");
        BarcodeData[] items = Arrays.copyOf(barcodeDataArr, barcodeDataArr.length);
        // Needs the concrete class to reach the database and the deletion adapter directly.
        BarcodeDaoImpl daoImpl = (BarcodeDaoImpl) dao;
        // delete inside a database transaction
        daoImpl.database.assertNotMainThread();
        daoImpl.database.beginTransaction();
        try {
            daoImpl.__deletionAdapterOfBarcodeData.handleMultiple(items);
            // Reached only if every delete ran; otherwise endTransaction in finally rolls
            // everything back.
            daoImpl.database.setTransactionSuccessful();
        } finally {
            daoImpl.database.endTransaction();
        }
        return kotlin.Unit.INSTANCE;
    }
}
