// Stand-in for Google Mobile Vision's Frame: an image (a Bitmap in c, or raw data in b) with its size in the metadata a.
package i.c.b.b.n;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class b {
    /** Width and height of the image. */
    public final Metadata a = new Metadata();
    /** Raw image data (not read by the detector; the bitmap is). */
    public ByteBuffer b;
    /** The image to decode. */
    public Bitmap c;

    public b(Object unused) {
    }

    public static class Metadata {
        /** Width in pixels. */
        public int a;
        /** Height in pixels. */
        public int b;

        public Metadata() {
        }
    }
}
