// Stand-in for the camera barcode reader library's BarcodeRetriever: told of one code, several codes with their overlay graphics, a failure, or a refused camera permission.
package xyz.belvi.mobilevisionbarcodescanner;

import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;

import barcode.scan.callback.BarcodeCallback;

import java.util.List;

public interface BarcodeRetriever extends BarcodeCallback {
    /** One code was read. */
    void onRetrieved(Barcode barcode);

    /** The camera permission was refused. */
    default void onPermissionRequestDenied() {
    }

    /** Scanning failed. */
    void onRetrievedFailed(String reason);

    /** Several codes were read; the first argument is the one closest to the tap. */
    void onRetrievedMultiple(Barcode closest, List<BarcodeGraphic> graphics);
}
