package app.barcode.store;

import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;
import com.garvezo.qr.code.scanner.model.data.BarcodeSource;

import h.z.h_2;

import app.util.arrays.f;

import converter.BarcodeHelper;

import java.util.ArrayList;
import java.util.List;

import m.f.a.l_2;

public final class LoadBarcodesTask extends AsyncTask<Void, Void, List<BarcodeData>>{

    public final BarcodeDao dao;

    public final l_2<List<BarcodeData>, m.b> listener;

    public LoadBarcodesTask(BarcodeDao dao, l_2<? super List<BarcodeData>, m.b> listener) {
        f.e(dao, "dao");
        f.e(listener, "listener");
        this.dao = dao;
        this.listener = (l_2<List<BarcodeData>, m.b>) listener;
    }

    @Override
    public List<BarcodeData> doInBackground(Void[] voidArr) {
        f.e(voidArr, "params");
        BarcodeDaoImpl daoImpl = (BarcodeDaoImpl) dao;
        // No ORDER BY, so the list follows whatever row order SQLite returns.
        h_2 query = h_2.c("SELECT * FROM BarcodeData", 0);
        daoImpl.database.b();
        Cursor cursor = h.z.l.b.c(daoImpl.database, query, false, null);
        ArrayList<BarcodeData> list;
        try {
            // Column positions are resolved once by name before the loop, so the loop does not
            // depend on the column order of SELECT *.
            int idIndex = h.x.f.j(cursor, "id");
            int barcodeIndex = h.x.f.j(cursor, "barcode");
            int filenameIndex = h.x.f.j(cursor, "filename");
            int scanTimeIndex = h.x.f.j(cursor, "scanTime");
            int scanLocationIndex = h.x.f.j(cursor, "scanLocation");
            int labelIndex = h.x.f.j(cursor, "label");
            int descriptionIndex = h.x.f.j(cursor, "description");
            int barcodeSourceIndex = h.x.f.j(cursor, "barcodeSource");
            int isFavoriteIndex = h.x.f.j(cursor, "isFavorite");
            int isSelectedIndex = h.x.f.j(cursor, "isSelected");
            // Sized to the row count so adding every row never grows the list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String barcodeJson = cursor.getString(barcodeIndex);
                // A barcode that fails to parse becomes the placeholder, so one bad row does not
                // abort the load.
                Barcode barcode = daoImpl.barcodeConverter.parseBarcode(barcodeJson);
                String filename = cursor.getString(filenameIndex);
                long scanTime = cursor.getLong(scanTimeIndex);
                String locationJson = cursor.getString(scanLocationIndex);
                // Rows written by BarcodeDaoImpl always hold a string here, "" when the item had
                // no location.
                f.e(locationJson, "string");
                // an empty string stands for no location
                Location location;
                if (f.a(locationJson, "")) {
                    location = null;
                } else {
                    location = BarcodeHelper.gson.b(locationJson, Location.class);
                }
                String label = cursor.getString(labelIndex);
                String description = cursor.getString(descriptionIndex);
                String sourceName = cursor.getString(barcodeSourceIndex);
                // Always a string in rows written by BarcodeDaoImpl; "" stands for a null source.
                f.e(sourceName, "string");
                // look the source up by name, null when none matches
                BarcodeSource[] sources = BarcodeSource.values();
                int index = 0;
                BarcodeSource source;
                while (true) {
                    if (index >= sources.length) {
                        source = null;
                        break;
                    }
                    source = sources[index];
                    if (f.a(sourceName, source.name())) {
                        break;
                    }
                    index++;
                }
                // Any nonzero value reads as true; the writers store only 0 or 1.
                boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                boolean isSelected = cursor.getInt(isSelectedIndex) != 0;
                list.add(new BarcodeData(id, barcode, filename, scanTime, location, label, description, source, isFavorite, isSelected));
            }
        } finally {
            // Closed in finally so the cursor is released even when a row throws partway through.
            cursor.close();
            query.g();
        }
        return list;
    }

    @Override
    public void onPostExecute(List<BarcodeData> list) {
        f.e(list, "list");
        // onPostExecute runs on the main thread, so the listener is called there with the full
        // list.
        listener.b((List<BarcodeData>) list);
    }
}
