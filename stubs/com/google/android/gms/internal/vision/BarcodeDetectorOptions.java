// Stand-in for Google Mobile Vision's barcode detector options: barcodeFormats holds the format codes to look for (a bit set; 0 means all formats).
package com.google.android.gms.internal.vision;

public class BarcodeDetectorOptions {
    /** Format codes to decode, or-ed together; 0 decodes every format. */
    public int barcodeFormats;

    public BarcodeDetectorOptions() {
    }
}
