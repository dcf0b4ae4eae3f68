// Stand-in for the mobile ads SDK's banner size: its height in dp sets the banner box's height (the box fills the width).
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard 320 x 50 banner. */
    public static final AdSize i_3 = new AdSize(320, 50);
    /** Full width, 50 dp high: used when the screen size is unknown. */
    public static final AdSize q = new AdSize(-1, 50);

    final int height;

    /** Set for a size computed from the screen (an adaptive size). */
    public boolean d;

    public AdSize(int width, int height) {
        this.height = height;
    }
}
