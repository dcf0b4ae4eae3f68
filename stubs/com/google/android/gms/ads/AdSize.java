// Stand-in for the mobile ads SDK's banner size: its height in dp sets the banner box's height (the box fills the width).
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard 320 x 50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** The size for an unknown screen; this stand-in still shows a full-width box 50 dp high. */
    public static final AdSize INVALID = new AdSize(-1, 50);

    final int height;

    /** Set for a size computed from the screen width (an anchored adaptive size). */
    public boolean anchoredAdaptive;

    public AdSize(int width, int height) {
        this.height = height;
    }
}
