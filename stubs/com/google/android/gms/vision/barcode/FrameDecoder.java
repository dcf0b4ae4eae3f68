// Stand-in helper for Google Mobile Vision's barcode detector: finds every code in ARGB pixels with ZXing and turns each result into a filled Barcode.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FrameDecoder {

    /** ZXing formats and their format codes (the app's BarcodeType codes). */
    private static final Map<BarcodeFormat, Integer> FORMAT_CODES = new LinkedHashMap<>();

    static {
        FORMAT_CODES.put(BarcodeFormat.CODE_128, Barcode.CODE_128);
        FORMAT_CODES.put(BarcodeFormat.CODE_39, Barcode.CODE_39);
        FORMAT_CODES.put(BarcodeFormat.CODE_93, Barcode.CODE_93);
        FORMAT_CODES.put(BarcodeFormat.CODABAR, Barcode.CODABAR);
        FORMAT_CODES.put(BarcodeFormat.DATA_MATRIX, Barcode.DATA_MATRIX);
        FORMAT_CODES.put(BarcodeFormat.EAN_13, Barcode.EAN_13);
        FORMAT_CODES.put(BarcodeFormat.EAN_8, Barcode.EAN_8);
        FORMAT_CODES.put(BarcodeFormat.ITF, Barcode.ITF);
        FORMAT_CODES.put(BarcodeFormat.QR_CODE, Barcode.QR_CODE);
        FORMAT_CODES.put(BarcodeFormat.UPC_A, Barcode.UPC_A);
        FORMAT_CODES.put(BarcodeFormat.UPC_E, Barcode.UPC_E);
        FORMAT_CODES.put(BarcodeFormat.PDF_417, Barcode.PDF417);
        FORMAT_CODES.put(BarcodeFormat.AZTEC, Barcode.AZTEC);
    }

    /**
     * The AAMVA card header: "@", the separators, "ANSI ", the issuer, version and entry-count
     * digits, then the subfile designators (type, offset, length), the first one DL or ID.
     */
    private static final Pattern AAMVA_HEADER =
            Pattern.compile("^@[\\n\\u001e\\r]*ANSI \\d{10,12}(DL|ID)\\d{8}(?:[A-Z]{2}\\d{8})*");

    private FrameDecoder() {
    }

    /**
     * Decodes every code in an ARGB image (row after row, {@code width} pixels each).
     *
     * @param formats format codes or-ed together; 0 (or no known code) looks for all of them
     * @return the codes found, in the order found; empty when there are none
     */
    public static List<Barcode> decode(int[] argb, int width, int height, int formats) {
        List<Barcode> barcodes = new ArrayList<>();
        LuminanceSource source = new RGBLuminanceSource(width, height, argb);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wantedFormats(formats));
        Result[] results;
        try {
            // Unlike Mobile Vision's native detector, decoding here runs ZXing's multi-code reader
            // with TRY_HARDER on the caller's own thread. When ZXing finds no code, it throws
            // NotFoundException, which the catch below turns into an empty list.
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException none) {
            return barcodes;
        }
        for (Result result : results) {
            Barcode barcode = toBarcode(result);
            if (barcode != null) {
                barcodes.add(barcode);
            }
        }
        return barcodes;
    }

    private static List<BarcodeFormat> wantedFormats(int formats) {
        List<BarcodeFormat> wanted = new ArrayList<>();
        for (Map.Entry<BarcodeFormat, Integer> entry : FORMAT_CODES.entrySet()) {
            if (formats == 0 || (formats & entry.getValue()) != 0) {
                wanted.add(entry.getKey());
            }
        }
        if (wanted.isEmpty()) {
            wanted.addAll(FORMAT_CODES.keySet());
        }
        return wanted;
    }

    /** Builds the Barcode for one ZXing result; null for a format without a code. */
    public static Barcode toBarcode(Result result) {
        Integer format = FORMAT_CODES.get(result.getBarcodeFormat());
        if (format == null) {
            return null;
        }
        String text = result.getText() != null ? result.getText() : "";
        Barcode barcode = new Barcode();
        barcode.format = format;
        barcode.rawValue = text;
        barcode.rawBytes = result.getText() != null ? text.getBytes(StandardCharsets.UTF_8) : result.getRawBytes();
        barcode.cornerPoints = corners(result.getResultPoints());
        barcode.isRecognized = true;

        ParsedResult parsed = ResultParser.parseResult(result);
        Barcode.DriverLicense licence = driverLicense(text);
        if (licence != null) {
            barcode.valueFormat = Barcode.DRIVER_LICENSE;
            barcode.driverLicense = licence;
            barcode.displayValue = firstNonEmpty(licence.licenseNumber, text);
        } else if (parsed instanceof URIParsedResult) {
            barcode.valueFormat = Barcode.URL;
            barcode.displayValue = firstNonEmpty(((URIParsedResult) parsed).getURI(), text);
        } else if (parsed instanceof WifiParsedResult) {
            WifiParsedResult w = (WifiParsedResult) parsed;
            Barcode.WiFi wifi = new Barcode.WiFi();
            wifi.ssid = nz(w.getSsid());
            wifi.password = nz(w.getPassword());
            wifi.encryptionType = encryptionCode(w.getNetworkEncryption());
            barcode.valueFormat = Barcode.WIFI;
            barcode.wifi = wifi;
            barcode.displayValue = firstNonEmpty(wifi.ssid, text);
        } else if (parsed instanceof EmailAddressParsedResult) {
            EmailAddressParsedResult m = (EmailAddressParsedResult) parsed;
            Barcode.Email email = new Barcode.Email();
            String[] tos = m.getTos();
            email.address = tos != null && tos.length > 0 ? nz(tos[0]) : "";
            email.subject = nz(m.getSubject());
            email.body = nz(m.getBody());
            email.type = Barcode.Email.UNKNOWN;
            barcode.valueFormat = Barcode.EMAIL;
            barcode.email = email;
            barcode.displayValue = firstNonEmpty(email.address, text);
        } else if (parsed instanceof TelParsedResult) {
            Barcode.Phone phone = new Barcode.Phone();
            phone.number = nz(((TelParsedResult) parsed).getNumber());
            phone.type = Barcode.Phone.UNKNOWN;
            barcode.valueFormat = Barcode.PHONE;
            barcode.phone = phone;
            barcode.displayValue = firstNonEmpty(phone.number, text);
        } else if (parsed instanceof SMSParsedResult) {
            SMSParsedResult s = (SMSParsedResult) parsed;
            Barcode.Sms sms = new Barcode.Sms();
            String[] numbers = s.getNumbers();
            sms.phoneNumber = numbers != null && numbers.length > 0 ? nz(numbers[0]) : "";
            sms.message = nz(s.getBody());
            barcode.valueFormat = Barcode.SMS;
            barcode.sms = sms;
            barcode.displayValue = firstNonEmpty(sms.phoneNumber, text);
        } else if (parsed instanceof GeoParsedResult) {
            GeoParsedResult g = (GeoParsedResult) parsed;
            Barcode.GeoPoint geo = new Barcode.GeoPoint();
            geo.lat = g.getLatitude();
            geo.lng = g.getLongitude();
            barcode.valueFormat = Barcode.GEO;
            barcode.geoPoint = geo;
            barcode.displayValue = geo.lat + "," + geo.lng;
        } else if (parsed instanceof CalendarParsedResult) {
            barcode.valueFormat = Barcode.CALENDAR_EVENT;
            barcode.calendarEvent = calendarEvent((CalendarParsedResult) parsed);
            barcode.displayValue = firstNonEmpty(barcode.calendarEvent.summary, text);
        } else if (parsed instanceof AddressBookParsedResult) {
            Barcode.ContactInfo contact = contactInfo((AddressBookParsedResult) parsed);
            barcode.valueFormat = Barcode.CONTACT_INFO;
            barcode.contactInfo = contact;
            barcode.displayValue = firstNonEmpty(contact.name.formattedName,
                    contact.phones.length > 0 ? contact.phones[0].number : "",
                    contact.emails.length > 0 ? contact.emails[0].address : "",
                    text);
        } else if (parsed instanceof ISBNParsedResult) {
            barcode.valueFormat = Barcode.ISBN;
            barcode.displayValue = firstNonEmpty(((ISBNParsedResult) parsed).getISBN(), text);
        } else if (parsed instanceof ProductParsedResult) {
            barcode.valueFormat = Barcode.PRODUCT;
            barcode.displayValue = firstNonEmpty(((ProductParsedResult) parsed).getProductID(), text);
        } else {
            barcode.valueFormat = Barcode.TEXT;
            barcode.displayValue = text;
        }
        return barcode;
    }

    private static Point[] corners(ResultPoint[] points) {
        if (points == null) {
            return new Point[0];
        }
        List<Point> corners = new ArrayList<>();
        for (ResultPoint p : points) {
            if (p != null) {
                corners.add(new Point(Math.round(p.getX()), Math.round(p.getY())));
            }
        }
        return corners.toArray(new Point[0]);
    }

    private static int encryptionCode(String encryption) {
        String e = encryption == null ? "" : encryption.trim().toUpperCase(Locale.ROOT);
        if (e.startsWith("WPA") || e.equals("SAE")) return Barcode.WiFi.WPA;
        if (e.startsWith("WEP")) return Barcode.WiFi.WEP;
        return Barcode.WiFi.OPEN;
    }

    private static Barcode.CalendarEvent calendarEvent(CalendarParsedResult c) {
        Barcode.CalendarEvent event = new Barcode.CalendarEvent();
        event.summary = nz(c.getSummary());
        event.description = nz(c.getDescription());
        event.location = nz(c.getLocation());
        event.organizer = nz(c.getOrganizer());
        event.start = dateTime(c.getStartTimestamp());
        // An event without an end (nor a duration; ZXing gives -1) is taken as ending when it starts.
        event.end = dateTime(c.getEndTimestamp() >= 0 ? c.getEndTimestamp() : c.getStartTimestamp());
        return event;
    }

    /**
     * The date's fields in the device's time zone (isUtc false), month 1-12. ZXing reads a time
     * without "Z" in that zone, so such a time keeps its written fields.
     */
    private static Barcode.CalendarDateTime dateTime(long millis) {
        // Unlike Mobile Vision, which keeps a time written with a trailing Z in UTC and marks it
        // with isUtc, this stub always leaves isUtc false and gives every time in the device's
        // zone. For example, 12:00Z read on a device at UTC+2 comes out as hours 14.
        Barcode.CalendarDateTime t = new Barcode.CalendarDateTime();
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(Math.max(millis, 0L));
        t.year = local.get(Calendar.YEAR);
        t.month = local.get(Calendar.MONTH) + 1;
        t.day = local.get(Calendar.DAY_OF_MONTH);
        t.hours = local.get(Calendar.HOUR_OF_DAY);
        t.minutes = local.get(Calendar.MINUTE);
        t.seconds = local.get(Calendar.SECOND);
        return t;
    }

    private static Barcode.ContactInfo contactInfo(AddressBookParsedResult a) {
        Barcode.ContactInfo contact = new Barcode.ContactInfo();
        String[] names = a.getNames();
        contact.name.formattedName = names != null && names.length > 0 ? nz(names[0]) : "";
        contact.organization = nz(a.getOrg());
        contact.title = nz(a.getTitle());

        String[] numbers = orEmpty(a.getPhoneNumbers());
        String[] phoneTypes = orEmpty(a.getPhoneTypes());
        List<Barcode.Phone> phones = new ArrayList<>();
        for (int i = 0; i < numbers.length; i++) {
            if (isEmpty(numbers[i])) continue;
            Barcode.Phone phone = new Barcode.Phone();
            phone.number = numbers[i];
            phone.type = typeCode(i < phoneTypes.length ? phoneTypes[i] : null, true);
            phones.add(phone);
        }
        contact.phones = phones.toArray(new Barcode.Phone[0]);

        String[] addresses = orEmpty(a.getEmails());
        String[] emailTypes = orEmpty(a.getEmailTypes());
        List<Barcode.Email> emails = new ArrayList<>();
        for (int i = 0; i < addresses.length; i++) {
            if (isEmpty(addresses[i])) continue;
            Barcode.Email email = new Barcode.Email();
            email.address = addresses[i];
            email.type = typeCode(i < emailTypes.length ? emailTypes[i] : null, false);
            emails.add(email);
        }
        contact.emails = emails.toArray(new Barcode.Email[0]);

        List<String> urls = new ArrayList<>();
        for (String url : orEmpty(a.getURLs())) {
            if (!isEmpty(url)) urls.add(url);
        }
        contact.urls = urls.toArray(new String[0]);

        String[] places = orEmpty(a.getAddresses());
        String[] placeTypes = orEmpty(a.getAddressTypes());
        List<Barcode.Address> addressList = new ArrayList<>();
        for (int i = 0; i < places.length; i++) {
            List<String> lines = new ArrayList<>();
            if (places[i] != null) {
                for (String line : places[i].split("\\r?\\n")) {
                    if (!line.trim().isEmpty()) lines.add(line.trim());
                }
            }
            if (lines.isEmpty()) continue;
            Barcode.Address address = new Barcode.Address();
            address.addressLines = lines.toArray(new String[0]);
            address.type = typeCode(i < placeTypes.length ? placeTypes[i] : null, false);
            addressList.add(address);
        }
        contact.addresses = addressList.toArray(new Barcode.Address[0]);
        return contact;
    }

    /** The licence in AAMVA card data (one element a line: its id, then its value); null for other text. */
    private static Barcode.DriverLicense driverLicense(String text) {
        Matcher header = AAMVA_HEADER.matcher(text);
        if (!header.find()) return null;
        String type = header.group(1);
        Map<String, String> elements = new HashMap<>();
        for (String line : text.substring(header.end()).split("[\\n\\r\\u001e]+")) {
            // The subfile's first element follows its type: "DLDAQ...".
            if (line.startsWith(type)) line = line.substring(type.length());
            if (line.length() >= 3) elements.put(line.substring(0, 3), line.substring(3).trim());
        }
        Barcode.DriverLicense licence = new Barcode.DriverLicense();
        licence.documentType = type;
        licence.firstName = nz(elements.get("DAC"));
        licence.middleName = nz(elements.get("DAD"));
        licence.lastName = nz(elements.get("DCS"));
        licence.gender = nz(elements.get("DBC"));
        licence.addressStreet = nz(elements.get("DAG"));
        licence.addressCity = nz(elements.get("DAI"));
        licence.addressState = nz(elements.get("DAJ"));
        licence.addressZip = nz(elements.get("DAK"));
        licence.licenseNumber = nz(elements.get("DAQ"));
        licence.issueDate = nz(elements.get("DBD"));
        licence.expiryDate = nz(elements.get("DBA"));
        licence.birthDate = nz(elements.get("DBB"));
        licence.issuingCountry = nz(elements.get("DCG"));
        return licence;
    }

    /** vCard/MeCard type words to codes: 0 unknown, 1 work, 2 home, 3 fax, 4 mobile. */
    private static int typeCode(String type, boolean phone) {
        if (type == null) return 0;
        String t = type.toUpperCase(Locale.ROOT);
        if (phone && t.contains("FAX")) return 3;
        if (phone && (t.contains("CELL") || t.contains("MOBILE"))) return 4;
        if (t.contains("WORK")) return 1;
        if (t.contains("HOME")) return 2;
        return 0;
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!isEmpty(value)) return value;
        }
        return "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nz(String s) {
        return s != null ? s : "";
    }

    private static String[] orEmpty(String[] values) {
        return values != null ? values : new String[0];
    }
}
