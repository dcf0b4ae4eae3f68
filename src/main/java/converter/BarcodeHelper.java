package converter;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import i.c.e.j_2;

import app.util.arrays.f;

public final class BarcodeHelper{


    public static final j_2 gson = new j_2();

    public final static boolean isSameBarcode(BarcodeData barcodeData1, BarcodeData barcodeData2) {
        f.e(barcodeData1, "barcodeData1");
        f.e(barcodeData2, "barcodeData2");
        Barcode barcode1 = barcodeData1.barcode;
        Barcode barcode2 = barcodeData2.barcode;
        // Only these four fields of the wrapped barcodes are compared; id, scan time, label and
        // the other row data never affect the result.
        return (f.a(barcode1.f,barcode2.f) && f.a(barcode1.e,barcode2.e) && barcode1.g == barcode2.g) && barcode1.d == barcode2.d;
    }

}
