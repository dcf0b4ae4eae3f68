package com.garvezo.qr.code.scanner.model.data;

/**
 * WiFi encryption types.
 */
public enum WiFiEncryptionType {
    /**
     * OPEN has code 1, and no constant uses code 0.
     */
    OPEN(1, "Open"),
    WPA(2, "WPA/WPA2"),
    WEP(3, "WEP");

    /**
     * Encryption Type code.
     */
    public final int code;

    /**
     * Encryption Type label.
     */
    public final String label;

    /**
     * Constructor.
     *
     * @param code  Type.
     * @param label Label.
     */
    WiFiEncryptionType(final int code, final String label) {
        this.code = code;
        this.label = label;
    }
}
