/*
 * Dialog button handler that ignores the dialog and the button index and calls finish on the
 * SelectionActivity it was built with.
 */
package app.ui.selection;

import android.content.DialogInterface;

import com.garvezo.qr.code.scanner.ui.c_selection_activity.SelectionActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final SelectionActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    public FinishOnClickListener(SelectionActivity activity) {
        this.activity = activity;
    }
}
