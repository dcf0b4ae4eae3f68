/*
 * Sends mail for the email entry tapped in a dialog: the index picks one Barcode.Email, whose
 * address, subject and body go to AdFunctionKt.sendEmail, and the dialog is then dismissed.
 */
package app.barcode;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

public final class EmailChoiceListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Barcode.Email[] emails;

    @Override
    public final void onClick(DialogInterface dialog, int selection) {
        // The single address is wrapped in a one-element array because sendEmail takes a String
        // array of recipients.
        AdFunctionKt.sendEmail(context,
                new String[]{emails[selection].address}, emails[selection].subject, emails[selection].body);
        dialog.dismiss();
    }

    public EmailChoiceListener(Context context, Barcode.Email[] emails) {
        this.context = context;
        this.emails = emails;
    }
}
