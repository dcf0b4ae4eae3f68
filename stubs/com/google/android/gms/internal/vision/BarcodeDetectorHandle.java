// Stand-in for Google Mobile Vision's native barcode detector handle: holds the options the detector decodes with.
package com.google.android.gms.internal.vision;

import android.content.Context;

public class BarcodeDetectorHandle {
    public final BarcodeDetectorOptions options;

    public BarcodeDetectorHandle(Context context, BarcodeDetectorOptions options) {
        this.options = options != null ? options : new BarcodeDetectorOptions();
    }

    /** The format bit set to decode (0 = all). */
    public int formats() {
        return options.barcodeFormats;
    }
}
