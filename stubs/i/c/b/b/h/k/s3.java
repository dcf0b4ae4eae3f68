// Stand-in for Google Mobile Vision's native barcode detector handle: holds the options the detector decodes with.
package i.c.b.b.h.k;

import android.content.Context;

import com.google.android.gms.internal.vision.zzk;

public class s3 {
    public final zzk options;

    public s3(Context context, zzk options) {
        this.options = options != null ? options : new zzk();
    }

    /** The format bit set to decode (0 = all). */
    public int formats() {
        return options.d;
    }
}
