// Stand-in for the barcode reader library's detection listener: one code, several codes with their overlay items, or a failure.
package p.a.a;

import com.google.android.gms.vision.barcode.Barcode;

import barcode.scan.callback.BarcodeCallback;

import java.util.List;

public interface a extends BarcodeCallback {
    /** One code was read. */
    void a(Barcode barcode);

    /** Scanning was cancelled. */
    default void b() {
    }

    /** Scanning failed. */
    void c(String reason);

    /** Several codes were read; the first argument is the one closest to the tap. */
    void d(Barcode closest, List<i.c.b.b.k.a.a.b> items);
}
