// Stand-in for Google Mobile Vision's BarcodeDetector: decodes every code in a frame's bitmap (with ZXing) into Barcode objects keyed 0..n-1.
package i.c.b.b.n;

import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;

import i.c.b.b.h.k.s3;

import java.util.List;

public class e {
    private final s3 handle;

    private e(s3 handle) {
        this.handle = handle;
    }

    /** Builds a detector over the given handle; the second argument is not used. */
    public static e a(s3 handle, Object unused) {
        return new e(handle);
    }

    /** Whether the detector can run: decoding needs no download here, so always true. */
    public boolean b() {
        return true;
    }

    /** Decodes all codes in the frame's bitmap; an empty array when there are none. */
    public SparseArray<Barcode> a(b frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        int width = frame.a.a;
        int height = frame.a.b;
        int[] pixels = new int[width * height];
        frame.c.getPixels(pixels, 0, width, 0, 0, width, height);
        List<Barcode> barcodes = FrameDecoder.decode(pixels, width, height, handle.formats());
        for (int i = 0; i < barcodes.size(); i++) {
            found.put(i, barcodes.get(i));
        }
        return found;
    }
}
