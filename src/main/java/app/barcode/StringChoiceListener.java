/*
 * Opens the value tapped in a dialog as a web page through AdFunctionKt.openWebPage, then
 * dismisses the dialog; array positions must match the dialog's item order.
 */
package app.barcode;

import android.content.Context;
import android.content.DialogInterface;

import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

public final class StringChoiceListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String[] values;

    @Override
    public final void onClick(DialogInterface dialog, int selection) {
        // open a Web page
        AdFunctionKt.openWebPage(context, values[selection]);
        dialog.dismiss();
    }

    public StringChoiceListener(Context context, String[] values) {
        this.context = context;
        this.values = values;
    }
}
