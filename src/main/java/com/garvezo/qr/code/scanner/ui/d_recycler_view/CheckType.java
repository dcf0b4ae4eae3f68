/*
 * Enum of three check operations: CHECK_ALL, UNCHECK_ALL and INVERSE.
 */
package com.garvezo.qr.code.scanner.ui.d_recycler_view;

public enum CheckType {
    CHECK_ALL, UNCHECK_ALL, INVERSE
}
