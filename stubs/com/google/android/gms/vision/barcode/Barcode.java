// Stand-in for Google Mobile Vision's Barcode: a plain data class (field names as the app and its stored JSON use them), Parcelable through Gson JSON.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One decoded code. {@code format} holds a format code (the constants below, the same numbers as
 * the app's BarcodeType), {@code valueFormat} a content code (the same numbers as the app's
 * BarcodeContentType); only the typed field that matches {@code valueFormat} is set.
 */
public class Barcode implements Parcelable {

    // Format codes
    public static final int CODE_128 = 1;
    public static final int CODE_39 = 2;
    public static final int CODE_93 = 4;
    public static final int CODABAR = 8;
    public static final int DATA_MATRIX = 16;
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;
    public static final int ITF = 128;
    public static final int QR_CODE = 256;
    public static final int UPC_A = 512;
    public static final int UPC_E = 1024;
    public static final int PDF417 = 2048;
    public static final int AZTEC = 4096;

    // Content (value format) codes
    public static final int CONTACT_INFO = 1;
    public static final int EMAIL = 2;
    public static final int ISBN = 3;
    public static final int PHONE = 4;
    public static final int PRODUCT = 5;
    public static final int SMS = 6;
    public static final int TEXT = 7;
    public static final int URL = 8;
    public static final int WIFI = 9;
    public static final int GEO = 10;
    public static final int CALENDAR_EVENT = 11;
    public static final int DRIVER_LICENSE = 12;

    private static final Gson GSON = new Gson();

    public int format;
    public int valueFormat;
    public String rawValue = "";
    public String displayValue = "";
    public Point[] cornerPoints = new Point[0];
    public byte[] rawBytes;
    public boolean isRecognized;

    public Email email;
    public Phone phone;
    public Sms sms;
    public WiFi wifi;
    public GeoPoint geoPoint;
    public CalendarEvent calendarEvent;
    public ContactInfo contactInfo;
    public DriverLicense driverLicense;

    public Barcode() {
    }

    /** The JSON form, the same one the app stores. */
    String toJson() {
        return GSON.toJson(this);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Barcode)) return false;
        return toJson().equals(((Barcode) other).toJson());
    }

    @Override
    public int hashCode() {
        return toJson().hashCode();
    }

    @Override
    public String toString() {
        return "Barcode" + toJson();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike Mobile Vision's Barcode, which writes each field into the parcel on its own, this
        // stub writes the whole object as one Gson JSON string (the text toJson gives), so a
        // parcel written by one cannot be read back by the other.
        dest.writeString(toJson());
    }

    public static final Parcelable.Creator<Barcode> CREATOR = new Parcelable.Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel source) {
            String json = source.readString();
            return json == null ? new Barcode() : GSON.fromJson(json, Barcode.class);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };

    public static class Email {
        public static final int UNKNOWN = 0;

        public int type;
        public String address = "";
        public String subject = "";
        public String body = "";

        public Email() {
        }
    }

    public static class Phone {
        public static final int UNKNOWN = 0;

        public int type;
        public String number = "";

        public Phone() {
        }
    }

    public static class Sms {
        public String message = "";
        public String phoneNumber = "";

        public Sms() {
        }
    }

    public static class WiFi {
        public static final int OPEN = 1;
        public static final int WPA = 2;
        public static final int WEP = 3;

        public String ssid = "";
        public String password = "";
        public int encryptionType = OPEN;

        public WiFi() {
        }
    }

    public static class GeoPoint {
        public double lat;
        public double lng;

        public GeoPoint() {
        }
    }

    /** A date and time; month runs 1-12. */
    public static class CalendarDateTime {
        public int year;
        public int month;
        public int day;
        public int hours;
        public int minutes;
        public int seconds;
        public boolean isUtc;

        public CalendarDateTime() {
        }
    }

    public static class CalendarEvent {
        public String summary = "";
        public String description = "";
        public String location = "";
        public String organizer = "";
        public String status = "";
        public CalendarDateTime start;
        public CalendarDateTime end;

        public CalendarEvent() {
        }
    }

    public static class PersonName {
        public String formattedName = "";

        public PersonName() {
        }
    }

    public static class Address {
        public int type;
        public String[] addressLines = new String[0];

        public Address() {
        }
    }

    public static class ContactInfo {
        public PersonName name = new PersonName();
        public String organization = "";
        public String title = "";
        public Phone[] phones = new Phone[0];
        public Email[] emails = new Email[0];
        public String[] urls = new String[0];
        public Address[] addresses = new Address[0];

        public ContactInfo() {
        }
    }

    public static class DriverLicense {
        public String documentType = "";
        public String firstName = "";
        public String middleName = "";
        public String lastName = "";
        public String gender = "";
        public String addressStreet = "";
        public String addressCity = "";
        public String addressState = "";
        public String addressZip = "";
        public String licenseNumber = "";
        public String issueDate = "";
        public String expiryDate = "";
        public String birthDate = "";
        public String issuingCountry = "";

        public DriverLicense() {
        }
    }
}
