package app.barcode.store;

import android.os.AsyncTask;

import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import app.util.arrays.f;

import java.util.Arrays;

public final class UpdateBarcodesTask extends AsyncTask<BarcodeData, Void, m.b>{

    public final BarcodeDao dao;

    public UpdateBarcodesTask(BarcodeDao dao) {
        f.e(dao, "dao");
        this.dao = dao;
    }

    @Override
    public m.b doInBackground(BarcodeData[] barcodeDataArr) {
        f.e(barcodeDataArr, "objs");
        // Works on a copy of the array, so later changes to the caller's array do not alter which
        // items are updated.
        BarcodeData[] items = Arrays.copyOf(barcodeDataArr, barcodeDataArr.length);
        BarcodeDaoImpl daoImpl = (BarcodeDaoImpl) dao;
        // update inside a database transaction
        daoImpl.database.b();
        daoImpl.database.c();
        try {
            // Each item's id picks its row; an item whose id has no row changes nothing, since an
            // UPDATE that matches no row is not an error.
            daoImpl.__updateAdapterOfBarcodeData.e(items);
            daoImpl.database.l();
        } finally {
            daoImpl.database.g();
        }
        return m.b.a;
    }
}
