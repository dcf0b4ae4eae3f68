/*
 * Stateless dialog button listener with an empty body; AlertDialog still dismisses itself after
 * the click.
 */
package app.barcode;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }


    static {
        instance = new NoOpClickListener();
    }
}
