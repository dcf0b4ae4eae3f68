// Stand-in for the camera barcode reader library's BarcodeGraphic: one code drawn over the camera picture (the app only names the type).
package com.google.android.gms.samples.vision.barcodereader;

public class BarcodeGraphic {
    public BarcodeGraphic() {
    }
}
