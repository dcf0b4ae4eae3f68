/*
 * Enum of four constants: SCAN_PREVIEW, SELECTION, HISTORY and DETAIL_ACTIVITY.
 */
package com.garvezo.qr.code.scanner.ui.d_recycler_view;

public enum RecyclerViewType {
    SCAN_PREVIEW, SELECTION, HISTORY, DETAIL_ACTIVITY
}
