// Stand-in for Google Mobile Vision's Frame: an image (a Bitmap in bitmap, or raw data in imageData) with its size in the metadata.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Frame {
    /** Width and height of the image. */
    public final Metadata metadata = new Metadata();
    /** Raw image data (not read by the detector; the bitmap is). */
    public ByteBuffer imageData;
    /** The image to decode. */
    public Bitmap bitmap;

    public Frame(Object unused) {
    }

    public static class Metadata {
        /** Width in pixels. */
        public int width;
        /** Height in pixels. */
        public int height;

        public Metadata() {
        }
    }
}
