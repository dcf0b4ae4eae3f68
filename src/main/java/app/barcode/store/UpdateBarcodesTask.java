/*
 * Rewrites the given BarcodeData rows, matched by id, on a background thread inside one
 * transaction, so a failure on any item undoes all of them. The dao must be a BarcodeDaoImpl, or
 * the cast throws.
 */
package app.barcode.store;

import android.os.AsyncTask;

import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class UpdateBarcodesTask extends AsyncTask<BarcodeData, Void, kotlin.Unit>{

    public final BarcodeDao dao;

    public UpdateBarcodesTask(BarcodeDao dao) {
        Intrinsics.checkNotNullParameter(dao, "dao");
        this.dao = dao;
    }

    @Override
    public kotlin.Unit doInBackground(BarcodeData[] barcodeDataArr) {
        Intrinsics.checkNotNullParameter(barcodeDataArr, "objs");
        BarcodeData[] items = Arrays.copyOf(barcodeDataArr, barcodeDataArr.length);
        BarcodeDaoImpl daoImpl = (BarcodeDaoImpl) dao;
        // update inside a database transaction
        daoImpl.database.assertNotMainThread();
        daoImpl.database.beginTransaction();
        try {
            // Items whose id matches no row change nothing and raise no error.
            daoImpl.__updateAdapterOfBarcodeData.handleMultiple(items);
            // Marks the transaction for commit only after every update succeeded. Otherwise
            // endTransaction rolls back.
            daoImpl.database.setTransactionSuccessful();
        } finally {
            daoImpl.database.endTransaction();
        }
        return kotlin.Unit.INSTANCE;
    }
}
