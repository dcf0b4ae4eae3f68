package com.garvezo.qr.code.scanner.model.data;

/**
 * Contact type.
 */
public enum ContactType {
    /**
     * Code is taken from the third value, so WORK has code 3 and HOME has code 1. The first value
     * is not stored.
     */
    UNKNOWN(0, "Unknown", 0),
    WORK(1, "Work", 3),
    HOME(2, "Home", 1),
    FAX(3, "Fax", 5),
    MOBILE(4, "Mobile", 2);

    /**
     * Contact type code.
     */
    public final int code;
    /**
     * Contact Type label.
     */
    public final String label;

    /**
     * Constructor.
     *
     * @param id Contact type id.
     * @param label Contact type label.
     * @param code Contact type code.
     */
    ContactType(int id, final String label, int code) {
        this.label = label;
        this.code = code;
    }
}
