/*
 * Turns text into black-on-white barcode bitmaps with ZXing and routes each result either to a
 * caller's callback or to a saved PNG followed by a navigation step. showCreatorDialogForData only
 * unwraps a raw value and delegates to showCreatorDialog, which picks format and resolution: from
 * a dialog when the advanced-mode preference is on, otherwise EAN_13 for exactly 13 digits and
 * QR_CODE for anything else, both at 500. Every path calls encodeBarcode, then hands a non-null
 * bitmap to onResultCallback or, when that is null, to showGeneratedBarcode. The writer, encoder
 * and hint map are static and shared by every call.
 */
package app.barcode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Helpers for generating barcode bitmaps and showing the barcode creator dialog.
 */
public final class BarcodeHelper {
    /**
     * One writer is reused for every encode; MultiFormatWriter hands the work to the ZXing writer
     * for the BarcodeFormat passed in.
     */
    public static final MultiFormatWriter writer = new MultiFormatWriter();
    public static final BarcodeEncoder encoder = new BarcodeEncoder();
    /**
     * Passed to every encode call; it is public and mutable, so an entry added anywhere applies to
     * all later barcodes.
     */
    public static final HashMap<EncodeHintType, Object> encodeHints = new HashMap<>();
    /**
     * Used with matches(), so the whole value must be one or more ASCII digits; an empty string
     * does not match.
     */
    public static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");

    static {
        // Non-ASCII text is encoded as UTF-8 by the formats that read this hint, such as QR_CODE.
        encodeHints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
    }

    /**
     * Encodes contents into an ARGB_8888 bitmap of the given format. On WriterException it logs the
     * error, shows the message as a short toast when there is one, and returns null. Any other
     * exception reaches the caller.
     */
    public static final Bitmap encodeBarcode(Context context, final String contents, final BarcodeFormat barcodeFormat, final int size) {
        Bitmap bitmap;
        try {
            // AZTEC, DATA_MATRIX and QR_CODE are square; other formats get half the height
            final int requestedHeight = size / ((barcodeFormat != BarcodeFormat.AZTEC && barcodeFormat != BarcodeFormat.DATA_MATRIX && barcodeFormat != BarcodeFormat.QR_CODE) ? 2 : 1);
            // Integer division: with size 1000, these three request 1000 x 1000 and all
            // others 1000 x 500. Size 500 gives 500 x 250.
            final BitMatrix bitMatrix = BarcodeHelper.writer.encode(contents, barcodeFormat, size, requestedHeight, BarcodeHelper.encodeHints);
            final BarcodeEncoder helper = BarcodeHelper.encoder;
            Objects.requireNonNull(helper);
            // Bitmap dimensions come from the matrix, not from the requested size, because ZXing
            // may return a matrix whose size differs from the request.
            final int width = bitMatrix.getWidth();
            final int height = bitMatrix.getHeight();
            // Row-major buffer: pixel (x = j, y = i) goes to index i * width + j, so row 2, column
            // 5 of a 1000-wide matrix is index 2005.
            final int[] pixels = new int[width * height];
            for (int i = 0; i < height; ++i) {
                final int rowOffset = i * width;
                for (int j = 0; j < width; ++j) {
                    // set bits are black, the rest white
                    pixels[rowOffset + j] = (bitMatrix.get(j, i) ? Color.BLACK : Color.WHITE);
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width, so the buffer is copied row by row starting at the
            // top-left corner.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
            final String message = e.getMessage();
            if (message != null) {
                AdFunctionKt.showShortToast(context, message);
            }
            // A null return means nothing was produced; every caller here checks for null before
            // using the bitmap.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Shows a creator dialog for a given [barcodeData].
     *
     * @receiver Fragment from which the dialog is triggered.
     * @param barcodeData The given [barcodeData].
     */
    public static final void showCreatorDialogForData(Fragment fragment,  BarcodeData barcodeData, int destinationId, kotlin.jvm.functions.Function1<? super Bitmap, kotlin.Unit> onResultCallback) {
        // rawValue must not be null, because both branches of showCreatorDialog dereference it
        // through matcher() or length().
        String rawValue = barcodeData.barcode.rawValue;
        showCreatorDialog(fragment, rawValue, destinationId , onResultCallback);
    }


    public static final void showCreatorDialog(final Fragment f,  String rawValue, int destinationId, kotlin.jvm.functions.Function1<? super Bitmap, kotlin.Unit> onResultCallback) {
        // requireContext throws when the fragment is not attached, so this may only be called
        // while it is.
        final Context context = f.requireContext();
        SharedPreferences mainPreferences = AdFunctionKt.getMainPreferences(context);
        // A missing preference reads as false, so by default no dialog is shown and the format is
        // chosen automatically.
        boolean advancedMode = mainPreferences.getBoolean("KEY_SP_ADVANCED_MODE", false);
        if (advancedMode) {
            LayoutInflater inflater = f.getLayoutInflater();
            if (inflater == null) {
                inflater = f.getLayoutInflater();
            }
            // Inflated without a parent; the builder places the view in the dialog through
            // setView.
            final View dialogView = inflater.inflate(R.layout.dialog_layout_creator, null);
            // numeric-only formats are hidden for values that are not all digits
            if (!DIGITS_PATTERN.matcher(rawValue).matches()) {
                View findViewById =  dialogView.findViewById(R.id.rbEAN_8);
                AdFunctionKt.makeGone(findViewById);
                View findViewById3 = dialogView.findViewById(R.id.rbUPC_E);
                AdFunctionKt.makeGone(findViewById3);
                View findViewById5 = dialogView.findViewById(R.id.rbEAN_13);
                AdFunctionKt.makeGone(findViewById5);
                View findViewById7 = dialogView.findViewById(R.id.rbUPC_A);
                AdFunctionKt.makeGone(findViewById7);
                View findViewById9 = dialogView.findViewById(R.id.rbITF);
                AdFunctionKt.makeGone(findViewById9);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            DialogInterface.OnClickListener createListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Read at click time, so the format is whatever button is checked when Create
                    // is pressed.
                    View findViewById = dialogView.findViewById(R.id.rgFormat);
                    RadioGroup radioGroup = (RadioGroup) findViewById;
                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                    BarcodeFormat format;
                    switch (checkedRadioButtonId) {
                        case R.id.rbAZTEC:
                            format = BarcodeFormat.AZTEC;
                            break;
                        case R.id.rbCODABAR:
                            format = BarcodeFormat.CODABAR;
                            break;
                        case R.id.rbCODE_128:
                            format = BarcodeFormat.CODE_128;
                            break;
                        case R.id.rbCODE_39:
                            format = BarcodeFormat.CODE_39;
                            break;
                        case R.id.rbCODE_93:
                            format = BarcodeFormat.CODE_93;
                            break;
                        case R.id.rbDATA_MATRIX:
                            format = BarcodeFormat.DATA_MATRIX;
                            break;
                        case R.id.rbEAN_13:
                            format = BarcodeFormat.EAN_13;
                            break;
                        case R.id.rbEAN_8:
                            format = BarcodeFormat.EAN_8;
                            break;
                        case R.id.rbITF:
                            format = BarcodeFormat.ITF;
                            break;
                        case R.id.rbPDF_417:
                            format = BarcodeFormat.PDF_417;
                            break;
                        case R.id.rbUPC_A:
                            format = BarcodeFormat.UPC_A;
                            break;
                        case R.id.rbUPC_E:
                            format = BarcodeFormat.UPC_E;
                            break;
                        // Also taken when no button is checked (id -1), so an untouched group
                        // yields QR_CODE.
                        default:
                            format = BarcodeFormat.QR_CODE;
                            break;
                    }
                    final BarcodeFormat barcodeFormat = format;
                    View findViewById2 = dialogView.findViewById(R.id.rgResolution);
                    RadioGroup radioGroup2 = (RadioGroup) findViewById2;
                    int checkedRadioButtonId2 = radioGroup2.getCheckedRadioButtonId();
                    int size;
                    switch (checkedRadioButtonId2) {
                        case R.id.rb2000:
                            size = 2000;
                            break;
                        case R.id.rb4000:
                            size = 4000;
                            break;
                        case R.id.rb500:
                            size = 500;
                            break;
                        // The same fallback applies to resolution: no selection or an unknown id
                        // gives 1000. For example, rb2000 with CODE_128 asks encodeBarcode for
                        // 2000 x 1000.
                        default:
                            size = 1000;
                            break;
                    }
                    // Catches runtime errors such as the IllegalArgumentException that ZXing
                    // writers raise for contents a format cannot hold, for example letters under
                    // EAN_13; exceptions thrown by the callback land here too.
                    try {
                        Bitmap bm = encodeBarcode(context, rawValue, barcodeFormat, size);
                        if (bm != null) {
                            // A callback takes precedence: the bitmap goes to it, and nothing is
                            // saved and no navigation takes place.
                            if (onResultCallback != null) {
                                onResultCallback.invoke(bm);
                            }
                            else {
                                showGeneratedBarcode(f, bm, destinationId);
                                }
                        }
                    } catch (Exception e) {
                        // Shows the exception's toString after removeWord is applied to it with
                        // the IllegalArgumentException class prefix.
                        AdFunctionKt.showLongToast(context, AdFunctionKt.removeWord(e.toString(), "java.lang.IllegalArgumentException:"));
                    }

                }
            };
            builder.setPositiveButton("Create", createListener);
            // A no-op listener is enough, because AlertDialog dismisses itself after any button
            // click.
            NoOpClickListener cancelListener = NoOpClickListener.instance;
            builder.setNegativeButton("Cancel", cancelListener);
            builder.show();
        } else if (rawValue.length() == 13 && TextUtils.isDigitsOnly(rawValue)) {
            try {
                  Bitmap bitmap = encodeBarcode(context, rawValue, BarcodeFormat.EAN_13, 500);
                if (bitmap != null) {
                    if (onResultCallback != null) {
                        onResultCallback.invoke(bitmap);
                    } else {
                        showGeneratedBarcode(f, bitmap, destinationId);

                    }
                }
            } catch (Exception e) {
                AdFunctionKt.showLongToast(context, AdFunctionKt.removeWord(e.toString(), "java.lang.IllegalArgumentException:"));
            }
        } else {
            // Everything else, including 12 digits or empty text, becomes a 500 x 500 QR_CODE
            // request; for empty text ZXing throws IllegalArgumentException, which ends as a
            // toast.
            try {
                 Bitmap bitmap = encodeBarcode(context, rawValue, BarcodeFormat.QR_CODE, 500);
                if (bitmap != null) {
                    if (onResultCallback != null) {
                        onResultCallback.invoke(bitmap);
                    } else {
                        showGeneratedBarcode(f, bitmap, destinationId);

                    }
                }
            } catch (Exception e) {
                AdFunctionKt.showLongToast(context, AdFunctionKt.removeWord(e.toString(), "java.lang.IllegalArgumentException:"));
            }
        }
    }

    public static final void showGeneratedBarcode(Fragment fragment, Bitmap bitmap, int destinationId) {
        try {
            // MODE_PRIVATE replaces any file of this name, so each call overwrites the previously
            // generated barcode in the app's files directory.
            FileOutputStream output = fragment.requireContext().openFileOutput("generated_barcode.png", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
            // Recycled once written, so the caller must not draw or reuse this bitmap afterwards.
            bitmap.recycle();
            Bundle bundle = new Bundle();
            // The destination receives only the file name, under key "filename", and has to open
            // it from the app's files directory.
            bundle.putString("filename", "generated_barcode.png");
            NavController navController = NavHostFragment.findNavController(fragment);
            navController.navigate(destinationId , bundle);
        } catch (Exception e) {
            // A failure while writing or navigating is only logged, so the user sees nothing and
            // stays on the current screen.
            e.printStackTrace();
        }
    }
}
