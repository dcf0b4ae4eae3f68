/*
 * Date helpers for barcode data. getDisplayDateTime rebuilds a Barcode.CalendarDateTime as text,
 * parses it and reformats it for display. toCalendar turns a Date into a UTC Calendar, and
 * toBarcodeFormat writes that Calendar as year, month, day, 'T', hour, minute, second and a
 * closing 'Z'. The last two are meant to be used in that order: toBarcodeFormat reads fields in
 * the calendar's own zone but always appends Z.
 */
package app.barcode;

import android.annotation.SuppressLint;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateFormatsKt {
    public static final String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    public static final String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};

    @SuppressLint("SimpleDateFormat")
    public static final String getDisplayDateTime(Barcode.CalendarDateTime dateTime) {
        try {
            // SimpleDateFormat is not thread-safe, so both formats are built fresh on every call
            // instead of being shared.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            DateFormat displayFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
            // A UTC input is read as UTC and converted to local time, since displayFormat keeps the
            // device time zone. A local input is shown as it is.
            if (dateTime.isUtc) {
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            // Parsing accepts unpadded numbers, so an hour of 9 and a minute of 7 parse and come
            // out of displayFormat as 09 and 07.
            return displayFormat.format(dateFormat.parse(dateTime.day + "/" + dateTime.month + "/"
                    + dateTime.year + " " + dateTime.hours + ":" + dateTime.minutes + ":" + dateTime.seconds));
        } catch (Throwable thrown) {
            // Any failure, such as a ParseException, leaves as an unchecked throw through
            // sneakyThrow, so callers get no string back.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Example: a calendar at month index 11 writes 12 between the year and the day.
     */
    public static final String toBarcodeFormat(Calendar calendar) {
        // Calendar.MONTH is zero-based, the barcode format uses 01-12
        return calendar.get(Calendar.YEAR)
                + AdFunctionKt.formatTwoDigits(calendar.get(Calendar.MONTH) + 1)
                + AdFunctionKt.formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))
                + "T"
                + AdFunctionKt.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))
                + AdFunctionKt.formatTwoDigits(calendar.get(Calendar.MINUTE))
                + AdFunctionKt.formatTwoDigits(calendar.get(Calendar.SECOND))
                + "Z";
    }

    /**
     * The UTC zone makes every field read later, as toBarcodeFormat does, come out in UTC whatever
     * the device zone is.
     */
    public static final Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        return cal;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original exception is thrown; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
