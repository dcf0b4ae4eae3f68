/*
 * Wraps one Toast in a Runnable; each run() call shows that same toast.
 */
package app.barcode;

import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Toast toast;

    @Override
    public final void run() {
        toast.show();
    }

    public ToastRunnable(Toast toast) {
        this.toast = toast;
    }
}
