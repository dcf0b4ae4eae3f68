/*
 * Opens a map for the address tapped in a list dialog: the tapped index picks one Barcode.Address,
 * its lines become a single query for AdFunctionKt.openInMaps, and the dialog then closes.
 */
package app.barcode;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

public final class AddressChoiceListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Barcode.Address[] addresses;

    @Override
    public final void onClick(DialogInterface dialog, int selection) {
        // The index is used as given, so the dialog's items must follow the order of the addresses
        // array.
        String[] addressLines = addresses[selection].addressLines;
        // joins the address lines with the default separator
        AdFunctionKt.openInMaps(context, String.join(", ", addressLines));
        dialog.dismiss();
    }

    public AddressChoiceListener(Context context, Barcode.Address[] addresses) {
        this.context = context;
        this.addresses = addresses;
    }
}
