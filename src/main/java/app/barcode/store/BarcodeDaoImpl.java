/*
 * Persists BarcodeData rows by way of three Room statement adapters over one database:
 * insert-or-replace, delete by id, and update by id. The task classes cast their BarcodeDao to
 * this class and drive the database and adapters inside their own transactions. Barcode and
 * Location values are stored as Gson JSON text, the source enum as its name, and the two flags as
 * 1 or 0. A missing location or source is written as an empty string rather than SQL NULL, and
 * LoadBarcodesTask turns that empty string back into null.
 */
package app.barcode.store;

import android.location.Location;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;
import com.garvezo.qr.code.scanner.model.data.BarcodeSource;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import converter.BarcodeConverter;
import converter.BarcodeHelper;
import converter.LocationConverter;
import converter.SourceConverter;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

/**
 * DAO class for barcode data
 */
public final class BarcodeDaoImpl implements BarcodeDao{

    /**
     * The same database the tasks use for the main-thread check and for opening and closing
     * transactions around each adapter call.
     */
    public final RoomDatabase database;

    /**
     * LoadBarcodesTask uses this to turn the stored barcode JSON back into a Barcode, with a
     * placeholder fallback when parsing fails.
     */
    public final BarcodeConverter barcodeConverter = new BarcodeConverter();

    public final LocationConverter locationConverter = new LocationConverter();

    public final SourceConverter sourceConverter = new SourceConverter();

    /**
     * INSERT OR REPLACE means a row whose id already exists is overwritten rather than rejected.
     */
    public final EntityInsertionAdapter<BarcodeData> __insertionAdapterOfBarcodeData;

    public final EntityDeletionOrUpdateAdapter<BarcodeData> __deletionAdapterOfBarcodeData;

    /**
     * Matches rows by id, so the id stored in the row cannot be changed through this adapter.
     */
    public final EntityDeletionOrUpdateAdapter<BarcodeData> __updateAdapterOfBarcodeData;

    public BarcodeDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfBarcodeData = (EntityInsertionAdapter<BarcodeData>) new EntityInsertionAdapter<BarcodeData>(database) {
            @Override
            public String createQuery() {
                // The ten placeholders follow the column order here, and bind must fill positions
                // 1 to 10 in exactly that order.
                return "INSERT OR REPLACE INTO `BarcodeData` (`id`,`barcode`,`filename`,`scanTime`,`scanLocation`,`label`,`description`,`barcodeSource`,`isFavorite`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BarcodeData value) {
                BarcodeData _item = (BarcodeData) value;
                statement.bindLong(1, _item.scanId);
                Barcode barcode = _item.barcode;
                // A null barcode throws here after the id is already bound, so the statement never
                // runs for that item.
                Intrinsics.checkNotNullParameter(barcode, "barcode");
                String _tmp = BarcodeHelper.gson.toJson(barcode);
                Intrinsics.checkNotNullExpressionValue(_tmp, "gson.toJson(barcode)");
                statement.bindString(2, _tmp);
                if (_item.filename == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _item.filename);
                }
                statement.bindLong(4, _item.scanTime);
                Location location = _item.scanLocation;
                String _tmp_1;
                if (location == null) {
                    // An empty string stands for no location instead of NULL. The reader checks
                    // for exactly "" before parsing, so the two sides must agree.
                    _tmp_1 = "";
                } else {
                    _tmp_1 = BarcodeHelper.gson.toJson(location);
                    Intrinsics.checkNotNullExpressionValue(_tmp_1, "gson.toJson(location)");
                }
                statement.bindString(5, _tmp_1);
                if (_item.label == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _item.label);
                }
                if (_item.description == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _item.description);
                }
                BarcodeSource source = _item.barcodeSource;
                // No source is stored as "". On read, no enum constant's name equals "", so the
                // lookup yields null again.
                String _tmp_2 = "";
                if (source != null) {
                    _tmp_2 = source.name();
                }
                statement.bindString(8, _tmp_2);
                // Flags are stored as 1 or 0, and the reader treats any nonzero value as true.
                final int _tmp_3 = _item.isFavorite ? 1 : 0;
                statement.bindLong(9, (long) _tmp_3);
                final int _tmp_4 = _item.isSelected ? 1 : 0;
                statement.bindLong(10, (long) _tmp_4);
            }
        };
        // Only the id is bound, so every other field of the passed item is ignored when deleting.
        this.__deletionAdapterOfBarcodeData = (EntityDeletionOrUpdateAdapter<BarcodeData>) new EntityDeletionOrUpdateAdapter<BarcodeData>(database){
            @Override
            public String createQuery() {
                return "DELETE FROM `BarcodeData` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BarcodeData value) {
                // The item's scanId must match an existing row's id. An item with no matching row
                // deletes nothing and raises no error.
                statement.bindLong(1, ((BarcodeData) value).scanId);
            }
        };
        this.__updateAdapterOfBarcodeData = (EntityDeletionOrUpdateAdapter<BarcodeData>) new EntityDeletionOrUpdateAdapter<BarcodeData>(database){
            @Override
            public String createQuery() {
                // OR ABORT fails the statement on a constraint conflict. The id appears both in
                // SET and in WHERE.
                return "UPDATE OR ABORT `BarcodeData` SET `id` = ?,`barcode` = ?,`filename` = ?,`scanTime` = ?,`scanLocation` = ?,`label` = ?,`description` = ?,`barcodeSource` = ?,`isFavorite` = ?,`isSelected` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement state, BarcodeData value) {
                BarcodeData _item = (BarcodeData) value;
                // Parameter 1 writes scanId back into id, and parameter 11 selects the row by the
                // same scanId, so the id never actually changes.
                state.bindLong(1, _item.scanId);
                Barcode barcode = _item.barcode;
                Intrinsics.checkNotNullParameter(barcode, "barcode");
                String _tmp = BarcodeHelper.gson.toJson(barcode);
                Intrinsics.checkNotNullExpressionValue(_tmp, "gson.toJson(barcode)");
                state.bindString(2, _tmp);
                if (_item.filename == null) {
                    state.bindNull(3);
                } else {
                    state.bindString(3, _item.filename);
                }
                state.bindLong(4, _item.scanTime);
                Location location = _item.scanLocation;
                String _tmp_1;
                if (location == null) {
                    _tmp_1 = "";
                } else {
                    _tmp_1 = BarcodeHelper.gson.toJson(location);
                    Intrinsics.checkNotNullExpressionValue(_tmp_1, "gson.toJson(location)");
                }
                state.bindString(5, _tmp_1);
                if (_item.label == null) {
                    state.bindNull(6);
                } else {
                    state.bindString(6, _item.label);
                }
                if (_item.description == null) {
                    state.bindNull(7);
                } else {
                    state.bindString(7, _item.description);
                }
                BarcodeSource source = _item.barcodeSource;
                String _tmp_2 = "";
                if (source != null) {
                    _tmp_2 = source.name();
                }
                state.bindString(8, _tmp_2);
                final int _tmp_3 = _item.isFavorite ? 1 : 0;
                state.bindLong(9, (long) _tmp_3);
                final int _tmp_4 = _item.isSelected ? 1 : 0;
                state.bindLong(10, (long) _tmp_4);
                // The WHERE id comes from the same scanId as parameter 1. For example, scanId 5
                // rewrites the row with id 5 and keeps it at 5.
                state.bindLong(11, _item.scanId);
            }
        };
        new AtomicBoolean(false);
    }

}
