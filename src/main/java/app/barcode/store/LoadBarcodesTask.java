/*
 * Reads every BarcodeData row on a background thread and hands the finished list to the listener
 * in onPostExecute. Each column is decoded in the reverse of how BarcodeDaoImpl's adapters encode
 * it: barcode JSON through the converter with its placeholder fallback, location JSON with ""
 * meaning none, source by enum name, and flags as nonzero for true. The cursor and pooled query
 * are always released, even when decoding throws.
 */
package app.barcode.store;

import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;
import com.garvezo.qr.code.scanner.model.data.BarcodeSource;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.jvm.internal.Intrinsics;

import converter.BarcodeHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LoadBarcodesTask extends AsyncTask<Void, Void, List<BarcodeData>>{

    public final BarcodeDao dao;

    public final Function1<List<BarcodeData>, kotlin.Unit> listener;

    public LoadBarcodesTask(BarcodeDao dao, Function1<? super List<BarcodeData>, kotlin.Unit> listener) {
        Intrinsics.checkNotNullParameter(dao, "dao");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.dao = dao;
        this.listener = (Function1<List<BarcodeData>, kotlin.Unit>) listener;
    }

    @Override
    public List<BarcodeData> doInBackground(Void[] params) {
        Intrinsics.checkNotNullParameter(params, "params");
        BarcodeDaoImpl daoImpl = (BarcodeDaoImpl) dao;
        // The query has no arguments, so zero bind slots are requested from the pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BarcodeData", 0);
        daoImpl.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(daoImpl.database, query, false, null);
        ArrayList<BarcodeData> list;
        try {
            // Each column index is resolved once before the loop. A missing column throws here,
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int barcodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "barcode");
            int filenameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
            int scanTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scanTime");
            int scanLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scanLocation");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int barcodeSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "barcodeSource");
            int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
            int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
            // Sized from the row count, so an empty table yields an empty list rather than null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String barcodeJson = cursor.getString(barcodeIndex);
                // Malformed barcode JSON does not throw here. A placeholder barcode comes back
                // instead, so a bad row still appears in the list.
                Barcode barcode = daoImpl.barcodeConverter.parseBarcode(barcodeJson);
                String filename = cursor.getString(filenameIndex);
                long scanTime = cursor.getLong(scanTimeIndex);
                String locationJson = cursor.getString(scanLocationIndex);
                // A NULL location column would throw here. The adapters never write NULL into it,
                // only JSON or "".
                Intrinsics.checkNotNullParameter(locationJson, "string");
                // an empty string stands for no location
                Location location;
                if (Intrinsics.areEqual(locationJson, "")) {
                    location = null;
                } else {
                    location = BarcodeHelper.gson.fromJson(locationJson, Location.class);
                }
                String label = cursor.getString(labelIndex);
                String description = cursor.getString(descriptionIndex);
                String sourceName = cursor.getString(barcodeSourceIndex);
                Intrinsics.checkNotNullParameter(sourceName, "string");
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
                    if (Intrinsics.areEqual(sourceName, source.name())) {
                        break;
                    }
                    index++;
                }
                boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                boolean isSelected = cursor.getInt(isSelectedIndex) != 0;
                list.add(new BarcodeData(id, barcode, filename, scanTime, location, label, description, source, isFavorite, isSelected));
            }
        } finally {
            // Runs even when decoding throws: the cursor is closed and the query is returned to
            // its pool.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void onPostExecute(List<BarcodeData> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Runs on the main thread after doInBackground returns, and passes the list exactly as it
        // was built.
        listener.invoke(list);
    }
}
