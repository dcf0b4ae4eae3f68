/*
 * Tags where a record came from; BarcodeData parcels these by name.
 */
package com.garvezo.qr.code.scanner.model.data;

public enum BarcodeSource {
    CAMERA, BITMAP, GENERATE
}
