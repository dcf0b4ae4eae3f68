/*
 * Lets the user edit an item's label in a dialog. On tap it optionally vibrates, inflates
 * dialog_layout_label with the current label filled in, and builds an AlertDialog. Its OK button
 * copies the text back into BarcodeData, saves it through BarcodeRepository, invokes
 * onLabelChanged and reports action 2 to AdManager. Cancel only closes the dialog. The window is
 * asked to show the soft keyboard, and the text field takes focus once the dialog is visible.
 */
package app.ui.barcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import app.ads.manager.AdManager;
import app.barcode.store.BarcodeRepository;

import kotlin.jvm.functions.Function1;

public final class LabelEditClickListener implements View.OnClickListener {
    public final Activity activity;
    public final BarcodeData barcodeData;
    public final Function1 onLabelChanged;

    @Override
    public final void onClick(View view) {
        // haptic feedback
        if (AdFunctionKt.isVibrateEnabled(activity)) {
            AdFunctionKt.doHaptic(view);
        }
        // add label
        View editLabelDialogView = activity.getLayoutInflater().inflate(R.layout.dialog_layout_label, null);
        AppCompatEditText etLabel = (AppCompatEditText) editLabelDialogView.findViewById(R.id.etLabel);
        etLabel.setText(barcodeData.label);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // dialog parameters: custom view and the two buttons
        builder.setView(editLabelDialogView);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The text is read when OK is pressed, not when the dialog opens; a cleared field
                // stores an empty string.
                barcodeData.label = String.valueOf(etLabel.getText());
                // The item is saved before onLabelChanged runs, so the callback sees the stored
                // label.
                BarcodeRepository.INSTANCE.update(barcodeData);
                onLabelChanged.invoke(kotlin.Unit.INSTANCE);
                AdManager.INSTANCE.recordActionAndMaybeShow(activity, 2);
            }
        };
        builder.setPositiveButton("OK", positiveListener);
        // A null listener means Cancel just dismisses the dialog and leaves the label unchanged.
        builder.setNegativeButton("Cancel", null);
        Dialog dialog = builder.create();
        // The window is read after create and can be null, so the keyboard mode is set only when
        // one exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
        // Focus is requested after show, once the views are attached, so the visible-keyboard mode
        // has a focused field to open for.
        etLabel.requestFocus();
    }

    public LabelEditClickListener(Activity activity, BarcodeData barcodeData, Function1 onLabelChanged) {
        this.activity = activity;
        this.barcodeData = barcodeData;
        this.onLabelChanged = onLabelChanged;
    }
}
