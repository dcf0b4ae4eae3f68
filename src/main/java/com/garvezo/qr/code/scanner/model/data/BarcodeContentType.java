package com.garvezo.qr.code.scanner.model.data;

/**
 * Barcode Content Types.
 */
public enum BarcodeContentType {
    /**
     * Contact Information.
     */
    CONTACT_INFO(1, "Contact Info"),

    /**
     * Email Address.
     */
    EMAIL(2, "Email"),

    /**
     * International Standard Book Number.
     */
    ISBN(3, "ISBN"),

    /**
     * Phone Number.
     */
    PHONE(4, "Phone"),

    /**
     * Product Barcode.
     */
    PRODUCT(5, "Product"),

    /**
     * Message Text String.
     */
    SMS(6, "SMS"),

    /**
     * Text String.
     */
    TEXT(7, "Text"),

    /**
     * A URL.
     */
    URL(8, "Url"),

    /**
     * Wireless Network Connection Details.
     */
    WIFI(9, "Wi-Fi"),

    /**
     * Geographic Location.
     */
    GEO(10, "Geo Point"),

    /**
     * Calendar Event with details.
     */
    CALENDAR_EVENT(11, "Calendar Event"),

    /**
     * Driver License.
     */
    DRIVER_LICENSE(12, "Driver License");

    /**
     * Code.
     */
    public final int code;

    /**
     * Label.
     */
    public final String label;

    /**
     * Constructor.
     *
     * @param code  Code.
     * @param label Label.
     */
    BarcodeContentType(final int code, final String label) {
        // Codes run from 1 to 12 in declaration order, with no gaps and no code 0.
        this.code = code;
        this.label = label;
    }
}
