// Stand-in for the camera barcode reader library's result callback: told of each code the camera reads.
package barcode.reader.callback;

import com.google.android.gms.vision.barcode.Barcode;

import barcode.reader.overlay.BarcodeItem;

import java.util.List;

public interface Callback {
    void onScanned(Barcode barcode);

    void onScannedMultiple(Barcode barcode, List<BarcodeItem> barcodes);

    void onCancelled();

    void onScanError(String errorMessage);
}
