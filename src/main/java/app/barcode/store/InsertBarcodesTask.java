package app.barcode.store;

import android.os.AsyncTask;

import androidx.room.EntityInsertionAdapter;

import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

/**
 * Create barcodes by insert operation
 */
public final class InsertBarcodesTask extends AsyncTask<BarcodeData, Void, kotlin.Unit>{

    public final BarcodeDao dao;

    public InsertBarcodesTask(BarcodeDao dao) {
        Intrinsics.checkNotNullParameter(dao, "dao");
        this.dao = dao;
    }

    @Override
    public kotlin.Unit doInBackground(BarcodeData[] barcodeDataArr) {
        Intrinsics.checkNotNullParameter(barcodeDataArr, "objs");
        BarcodeData[] items = Arrays.copyOf(barcodeDataArr, barcodeDataArr.length);
        BarcodeDaoImpl daoImpl = (BarcodeDaoImpl) dao;
        // insert inside a database transaction, one statement per item
        daoImpl.database.assertNotMainThread();
        daoImpl.database.beginTransaction();
        try {
            EntityInsertionAdapter<BarcodeData> adapter = daoImpl.__insertionAdapterOfBarcodeData;
            // One statement is reused for every item; each pass rebinds all ten parameters,
            // including explicit nulls, so no value carries over from the previous item.
            // An empty array runs no insert, but the transaction calls around it still execute.
            // insert binds and runs the statement for each item, and hands it back to the adapter
            // even when an insert throws midway through the array.
            adapter.insert(items);
            // Reached only after every item was inserted without an exception.
            daoImpl.database.setTransactionSuccessful();
        } finally {
            daoImpl.database.endTransaction();
        }
        return kotlin.Unit.INSTANCE;
    }
}
