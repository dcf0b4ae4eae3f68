package app.barcode.store;

import android.os.AsyncTask;

import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import app.util.arrays.f;

import java.util.Arrays;

/**
 * Create barcodes by insert operation
 */
public final class InsertBarcodesTask extends AsyncTask<BarcodeData, Void, m.b>{

    public final BarcodeDao dao;

    public InsertBarcodesTask(BarcodeDao dao) {
        f.e(dao, "dao");
        this.dao = dao;
    }

    @Override
    public m.b doInBackground(BarcodeData[] barcodeDataArr) {
        f.e(barcodeDataArr, "objs");
        BarcodeData[] items = Arrays.copyOf(barcodeDataArr, barcodeDataArr.length);
        BarcodeDaoImpl daoImpl = (BarcodeDaoImpl) dao;
        // insert inside a database transaction, one statement per item
        daoImpl.database.b();
        daoImpl.database.c();
        try {
            h.z.c<BarcodeData> adapter = daoImpl.__insertionAdapterOfBarcodeData;
            // One statement is reused for every item; each pass rebinds all ten parameters,
            // including explicit nulls, so no value carries over from the previous item.
            h.b0.a.f.f statement = adapter.a();
            try {
                // An empty array runs no insert, but the calls before and after the loop still
                // execute.
                for (BarcodeData item : items) {
                    adapter.d(statement, item);
                    statement.e.executeInsert();
                }
            } finally {
                // Handed back to the adapter in finally, even when an insert throws midway through
                // the array.
                adapter.c(statement);
            }
            // Reached only after every item was inserted without an exception.
            daoImpl.database.l();
        } finally {
            daoImpl.database.g();
        }
        return m.b.a;
    }
}
