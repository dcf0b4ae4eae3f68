/*
 * Starts a message to the phone number tapped in a dialog: the index selects from phoneNumbers,
 * AdFunctionKt.composeMmsMessage gets that number with empty text, and the dialog closes.
 */
package app.barcode;

import android.content.Context;
import android.content.DialogInterface;

import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

import java.util.List;

public final class PhoneChoiceListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final List<String> phoneNumbers;

    @Override
    public final void onClick(DialogInterface dialog, int selection) {
        // An index past the end of the list makes get throw, so the dialog must show exactly these
        // numbers in order.
        AdFunctionKt.composeMmsMessage(context, phoneNumbers.get(selection), "", null);
        dialog.dismiss();
    }

    public PhoneChoiceListener(Context context, List<String> phoneNumbers) {
        this.context = context;
        this.phoneNumbers = phoneNumbers;
    }
}
