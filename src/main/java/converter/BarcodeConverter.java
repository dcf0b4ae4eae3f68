/*
 * Turns stored barcode JSON back into a Barcode object. When Gson fails or returns null, it tries
 * to report the stored valueFormat together with the exception to Crashlytics, then returns a
 * fixed placeholder barcode. A bad payload therefore never reaches the caller as an exception;
 * only a null input string throws.
 */
package converter;

import com.google.android.gms.vision.barcode.Barcode;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.WriteToLogTask;

/**
 * Barcode type converter
 */
public final class BarcodeConverter {



    /**
     * Parse barcode from json string.
     *
     * @param string Input string
     * @return parsed [Barcode] object
     */
    public final Barcode parseBarcode(final String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        Barcode barcode;
        try {
            // Gson returns null for an empty string. The check on the next line then throws, and
            // the catch block returns the placeholder.
            Barcode parsed = BarcodeHelper.gson.fromJson(string, Barcode.class);
            Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(string, Barcode::class.java)");
            barcode = parsed;
        } catch (Exception e) {
            // report the unparsable value, then fall back to a placeholder barcode
            try {
                // Re-reads the raw text with org.json just to pull out valueFormat. If the text is
                // not a JSON object or lacks that key, this throws, and the inner catch skips the
                // whole report, recordException included.
                JSONObject jSONObject = new JSONObject(string);
                String valueFormat = jSONObject.getString("valueFormat");
                FirebaseCrashlytics.getInstance().setCustomKey("valueFormat",valueFormat);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                String message = "valueFormat:" + valueFormat;
                CrashlyticsCore core = crashlytics.core;
                // The log entry is timestamped as milliseconds elapsed since Crashlytics core
                // started.
                long elapsed = System.currentTimeMillis() - core.startTime;
                CrashlyticsController controller = core.controller;
                // The log line is written asynchronously on Crashlytics' background worker, so
                // this call does not block.
                controller.backgroundWorker.submit(new WriteToLogTask(controller, elapsed, message));
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception unused) {
            }
            // Parsed from a constant literal each time, so every failure gets a separate but
            // equal-valued fallback object.
            Barcode placeholder = BarcodeHelper.gson.fromJson("{\"cornerPoints\":[{\"x\":71,\"y\":71},{\"x\":428,\"y\":71},{\"x\":428,\"y\":428},{\"x\":71,\"y\":428}],\"displayValue\":\"Unknown\",\"format\":256,\"isRecognized\":true,\"rawBytes\":[85,110,107,110,111,119,110],\"rawValue\":\"Unknown\",\"valueFormat\":7}", Barcode.class);
            Intrinsics.checkNotNullExpressionValue(placeholder, "gson.fromJson(\n         …:class.java\n            )");
            barcode = placeholder;
        }
        return barcode;
    }

}
