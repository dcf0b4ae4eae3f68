/*
 * Opens the URL tapped in a dialog: the index picks from the urls list, AdFunctionKt.openWebPage
 * opens it, and the dialog is dismissed.
 */
package app.barcode;

import android.content.Context;
import android.content.DialogInterface;

import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

import java.util.List;

public final class UrlChoiceListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final List<String> urls;

    @Override
    public final void onClick(DialogInterface dialog, int selection) {
        // get throws IndexOutOfBoundsException if the dialog shows more items than urls holds.
        AdFunctionKt.openWebPage(context, urls.get(selection));
        dialog.dismiss();
    }

    public UrlChoiceListener(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }
}
