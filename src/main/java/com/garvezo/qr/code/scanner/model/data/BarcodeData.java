/*
 * Holds one scanned or generated barcode record, with its scan metadata and user flags, and passes
 * it between Android components as a Parcelable. The main constructor rejects a null barcode,
 * filename, label or description, and the masked constructor fills in defaults before it
 * delegates. equals, hashCode and toString cover every field. writeToParcel and BarcodeDataCreator
 * must write and read the fields in exactly the same order.
 */
package com.garvezo.qr.code.scanner.model.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeData implements Parcelable {
    /**
     * Scan id.
     */
    public long scanId;

    /**
     * Barcode object.
     */
    public final Barcode barcode;

    /**
     * Filename.
     */
    public final String filename;

    /**
     * Scan time.
     */
    public final long scanTime;

    /**
     * Location where barcode is scanned.
     */
    public Location scanLocation;

    /**
     * Label for barcode.
     */
    public String label;

    /**
     * Description of barcode.
     */
    public String description;

    /**
     * Barcode source.
     */
    public BarcodeSource barcodeSource;

    /**
     * Whether this barcode is favorite.
     */
    public boolean isFavorite;

    /**
     * Whether this barcode is selected.
     */
    public boolean isSelected;

    public BarcodeData(
            final long scanId,
            final Barcode barcode,
            final String filename,
            final long scanTime,
            final Location scanLocation,
            final String label,
            final String description,
            final BarcodeSource barcodeSource,
            final boolean isFavorite,
            final boolean isSelected
    ) {
        // Kotlin's checkNotNullParameter throws on a null argument, so these four fields are never
        // null once built; scanLocation and barcodeSource may still be null.
        Intrinsics.checkNotNullParameter(barcode, "barcode");
        Intrinsics.checkNotNullParameter(filename, "filename");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(description, "description");

        this.scanId = scanId;
        this.barcode = barcode;
        this.filename = filename;
        this.scanTime = scanTime;
        this.scanLocation = scanLocation;
        this.label = label;
        this.description = description;
        this.barcodeSource = barcodeSource;
        this.isFavorite = isFavorite;
        this.isSelected = isSelected;
    }

    /**
     * Constructor that replaces every argument whose bit is set in defaultsMask with its default value.
     */
    public BarcodeData(
            final long scanId,
            final Barcode barcode,
            final String filename,
            final long scanTime,
            final Location scanLocation,
            final String label,
            final String description,
            final BarcodeSource barcodeSource,
            final boolean isFavorite,
            final boolean isSelected,
            final int defaultsMask
    ) {
        // Each mask bit swaps one argument for its default before the null checks run, so a null
        // filename is accepted when bit 0x4 is set. For example, mask 0x28 (8 | 0x20) sets
        // scanTime to the current epoch milliseconds and label to "", and leaves the rest as
        // passed. Bit 0x2 is not tested, so barcode is always taken as given.
        this(
                (defaultsMask & 1) != 0 ? 0L : scanId,
                barcode,
                (defaultsMask & 4) != 0 ? "" : filename,
                (defaultsMask & 8) != 0 ? System.currentTimeMillis() : scanTime,
                (defaultsMask & 0x10) != 0 ? null : scanLocation,
                (defaultsMask & 0x20) != 0 ? "" : label,
                (defaultsMask & 0x40) != 0 ? "" : description,
                (defaultsMask & 0x80) != 0 ? null : barcodeSource,
                (defaultsMask & 0x100) != 0 ? false : isFavorite,
                (defaultsMask & 0x200) != 0 ? false : isSelected
        );
    }

    /**
     * Compares all fields of both instances.
     *
     * @param other Other instance to compare.
     * @return True if both instances have same values, false otherwise.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BarcodeData)) {
            return false;
        }
        BarcodeData that = (BarcodeData) other;
        // The field order here is free, but the set of fields must match hashCode so that equal
        // records give equal hashes.
        return (
                scanId == that.scanId
                        && Intrinsics.areEqual(barcode, that.barcode)
                        && Intrinsics.areEqual(filename, that.filename)
                        && scanTime == that.scanTime
                        && Intrinsics.areEqual(scanLocation, that.scanLocation)
                        && Intrinsics.areEqual(label, that.label)
                        && Intrinsics.areEqual(description, that.description)
                        && Intrinsics.areEqual(barcodeSource, that.barcodeSource)
                        && isFavorite == that.isFavorite
                        && isSelected == that.isSelected
        );
    }

    @Override
    public int hashCode() {
        // Folds each field in with the usual multiply-by-31 step, treating a null field as 0 and a
        // boolean as 1 or 0; keep it in step with equals.
        int result = Long.hashCode(scanId);
        result = 31 * result + (barcode != null ? barcode.hashCode() : 0);
        result = 31 * result + (filename != null ? filename.hashCode() : 0);
        result = 31 * result + Long.hashCode(scanTime);
        result = 31 * result + (scanLocation != null ? scanLocation.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (barcodeSource != null ? barcodeSource.hashCode() : 0);
        result = 31 * result + (isFavorite ? 1 : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The scanId field is printed under the key "id".
        return "BarcodeData(" +
                "id=" + scanId + ", " +
                "barcode=" + barcode + ", " +
                "filename=" + filename + ", " +
                "scanTime=" + scanTime + ", " +
                "scanLocation=" + scanLocation + ", " +
                "label=" + label + ", " +
                "description=" + description + ", " +
                "barcodeSource=" + barcodeSource + ", " +
                "isFavorite=" + isFavorite + ", " +
                "isSelected=" + isSelected + ")";
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BarcodeData> CREATOR = new BarcodeDataCreator();

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(scanId);
        parcel.writeParcelable(barcode, flags);
        parcel.writeString(filename);
        parcel.writeLong(scanTime);
        parcel.writeParcelable(scanLocation, flags);
        parcel.writeString(label);
        parcel.writeString(description);
        // The enum is written as a presence int followed by its constant name. For example, null
        // writes just 0, and CAMERA writes 1 and then "CAMERA". createFromParcel reads the int
        // first and calls valueOf only when it is non-zero, so renaming a constant breaks reading
        // parcels written under the old name.
        if (barcodeSource != null) {
            parcel.writeInt(1);
            parcel.writeString(barcodeSource.name());
        } else {
            parcel.writeInt(0);
        }
        // Booleans travel as int 1 or 0 and are read back as != 0.
        parcel.writeInt(isFavorite ? 1 : 0);
        parcel.writeInt(isSelected ? 1 : 0);
    }

    public static final class BarcodeDataCreator implements Parcelable.Creator<BarcodeData> {
        @Override
        public BarcodeData createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Java evaluates constructor arguments left to right, so these reads consume the
            // parcel in the same order that writeToParcel wrote it.
            return new BarcodeData(
                    in.readLong(),
                    (Barcode) in.readParcelable(BarcodeData.class.getClassLoader()),
                    in.readString(),
                    in.readLong(),
                    (Location) in.readParcelable(BarcodeData.class.getClassLoader()),
                    in.readString(),
                    in.readString(),
                    (in.readInt() != 0) ? BarcodeSource.valueOf(in.readString()) : null,
                    in.readInt() != 0,
                    in.readInt() != 0
            );
        }

        @Override
        public BarcodeData[] newArray(int size) {
            // Gives Parcel an empty typed array of the requested size to fill.
            return new BarcodeData[size];
        }
    }
}
