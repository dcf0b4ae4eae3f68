/*
 * Dialog button listener that saves one fixed bitmap through saveImage, reading the name from an
 * EditText when the button is clicked, so text typed before the click is used.
 */
package app.barcode;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

public final class SaveBitmapListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final EditText nameInput;
    public final Bitmap bitmap;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CharSequence text = nameInput.getText();
        // A null or empty field passes null as the name and leaves naming to saveImage; any other
        // text is passed as typed, untrimmed.
        if (text == null || text.length() == 0) {
            AdFunctionKt.saveImage(context, bitmap, null);
        } else {
            AdFunctionKt.saveImage(context, bitmap, nameInput.getText().toString());
        }

    }

    public SaveBitmapListener(Context context,  EditText nameInput, Bitmap bitmap) {
        this.context = context;
        this.nameInput = nameInput;
        this.bitmap = bitmap;

    }
}
