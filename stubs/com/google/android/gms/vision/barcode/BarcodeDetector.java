// Stand-in for Google Mobile Vision's BarcodeDetector: decodes every code in a frame's bitmap (with ZXing) into Barcode objects keyed 0..n-1.
package com.google.android.gms.vision.barcode;

import android.util.SparseArray;

import com.google.android.gms.internal.vision.BarcodeDetectorHandle;
import com.google.android.gms.vision.Frame;

import java.util.List;

public class BarcodeDetector {
    private final BarcodeDetectorHandle handle;

    /** Builds a detector over the given handle; the second argument is not used. */
    public BarcodeDetector(BarcodeDetectorHandle handle, Object unused) {
        this.handle = handle;
    }

    /** Whether the detector can run: decoding needs no download here, so always true. */
    public boolean isOperational() {
        return true;
    }

    /** Decodes all codes in the frame's bitmap; an empty array when there are none. */
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        int width = frame.metadata.width;
        int height = frame.metadata.height;
        int[] pixels = new int[width * height];
        frame.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        List<Barcode> barcodes = FrameDecoder.decode(pixels, width, height, handle.formats());
        for (int i = 0; i < barcodes.size(); i++) {
            found.put(i, barcodes.get(i));
        }
        return found;
    }
}
