package app.barcode.store;

import android.os.AsyncTask;

import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import app.util.arrays.f;

import java.util.Arrays;

public final class DeleteBarcodesTask extends AsyncTask<BarcodeData, Void, m.b>{

    public final BarcodeDao dao;

    public DeleteBarcodesTask(BarcodeDao dao) {
        f.e(dao, "dao");
        this.dao = dao;
    }

    @Override
    public m.b doInBackground(BarcodeData[] barcodeDataArr) {
        f.e(barcodeDataArr, "objs");
        // Works on a copy of the array, so later changes to the caller's array do not alter which
        // items are deleted.
        BarcodeData[] items = Arrays.copyOf(barcodeDataArr, barcodeDataArr.length);
        BarcodeDaoImpl daoImpl = (BarcodeDaoImpl) dao;
        // delete inside a database transaction
        daoImpl.database.b();
        daoImpl.database.c();
        try {
            daoImpl.__deletionAdapterOfBarcodeData.e(items);
            // Reached only when every delete succeeded; the call in finally runs either way, even
            // when the delete throws.
            daoImpl.database.l();
        } finally {
            daoImpl.database.g();
        }
        return m.b.a;
    }
}
