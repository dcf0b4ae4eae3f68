/*
 * Stateless dialog button listener, shared through one static instance, that cancels whichever
 * dialog it is attached to.
 */
package app.barcode;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener instance;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
         dialog.cancel();
    }

    static {
        instance = new CancelClickListener();
    }
}
