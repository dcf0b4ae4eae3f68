/*
 * Holds the single Gson instance that the adapters, loader and converter all share, plus a content
 * comparison for scanned barcodes.
 */
package converter;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeHelper{


    public static final Gson gson = new Gson();

    public final static boolean isSameBarcode(BarcodeData barcodeData1, BarcodeData barcodeData2) {
        Intrinsics.checkNotNullParameter(barcodeData1, "barcodeData1");
        Intrinsics.checkNotNullParameter(barcodeData2, "barcodeData2");
        Barcode barcode1 = barcodeData1.barcode;
        Barcode barcode2 = barcodeData2.barcode;
        // Two entries count as the same code when displayValue, rawValue, valueFormat and format
        // all match. Id, time, location, label and corner points are ignored. Both barcode fields
        // must be non-null.
        return (Intrinsics.areEqual(barcode1.displayValue,barcode2.displayValue) && Intrinsics.areEqual(barcode1.rawValue,barcode2.rawValue) && barcode1.valueFormat == barcode2.valueFormat) && barcode1.format == barcode2.format;
    }

}
