/*
 * Dialog button handler that turns advanced mode on for the given context and then dismisses the
 * dialog it was built with.
 */
package app.settings.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

public final class ConfirmAdvancedModeListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AdFunctionKt.setAdvancedMode(this.context, true);
        // Dismisses the stored dialog, not the interface passed to onClick.
        this.dialog.dismiss();
    }

    public ConfirmAdvancedModeListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }
}
