package com.garvezo.qr.code.scanner.model.data;

/**
 * Supported barcode types.
 */
public enum BarcodeType {
    /**
     * All formats.
     */
    ALL_FORMATS(0, "All formats"),

    /**
     * Code 128 barcode.
     */
    CODE_128(1, "Code 128"),

    /**
     * Code 39 barcode.
     */
    CODE_39(2, "Code 39"),

    /**
     * Code 93 barcode.
     */
    CODE_93(4, "Code 93"),

    /**
     * Codabar barcode.
     */
    CODABAR(8, "Codabar"),

    /**
     * Data Matrix barcode.
     */
    DATA_MATRIX(16, "Data Matrix"),

    /**
     * EAN-13 barcode.
     */
    EAN_13(32, "EAN-13"),

    /**
     * EAN-8 barcode.
     */
    EAN_8(64, "EAN-8"),

    /**
     * ITF barcode.
     */
    ITF(128, "ITF"),

    /**
     * QR Code.
     */
    QR_CODE(256, "QR Code"),

    /**
     * UPC A barcode.
     */
    UPC_A(512, "UPC-A"),

    /**
     * UPC E barcode.
     */
    UPC_E(1024, "UPC-E"),

    /**
     * PDF 417 barcode.
     */
    PDF417(2048, "PDF417"),

    /**
     * Aztec barcode.
     */
    AZTEC(4096, "Aztec");

    /**
     * Barcode type code.
     */
    public final int code;

    /**
     * Barcode Type label.
     */
    public final String label;

    /**
     * Constructor.
     *
     * @param code  Barcode type code.
     * @param label Barcode type label.
     */
    BarcodeType(final int code, final String label) {
        // Each code except ALL_FORMATS is a single distinct bit, so codes can be OR-ed into a
        // mask. For example, QR_CODE | EAN_13 = 256 + 32 = 288. ALL_FORMATS is the only code with
        // no bit set.
        this.code = code;
        this.label = label;
    }
}
