package app.barcode;

/**
 * Whether camera results are taken. ScanFragment.onNewScan turns it off for a moment after each
 * new code, so the same code seen again right after is not handled twice.
 */
public final class ScanStatus {
    public static boolean isScanEnabled = true;
}
