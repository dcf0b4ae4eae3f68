/*
 * Reacts to a row's checkbox. When vibration is enabled for the activity it first gives haptic
 * feedback, then writes the new checked state into the BarcodeData item and invokes
 * onCheckedChange with Unit.
 */
package app.ui.barcode;

import android.app.Activity;
import android.widget.CompoundButton;

import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import kotlin.jvm.functions.Function1;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity activity;
    public final BarcodeData barcodeData;
    public final Function1 onCheckedChange;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (AdFunctionKt.isVibrateEnabled(activity)) {
            AdFunctionKt.doHaptic(buttonView);
        }
        // The flag is set before the callback runs, so a callback that counts selections, as the
        // adapter's countSelected does, already sees the new state.
        barcodeData.isSelected = isChecked;
        onCheckedChange.invoke(kotlin.Unit.INSTANCE);
    }

    public CheckedChangeListener(Activity activity, BarcodeData barcodeData, Function1 onCheckedChange) {
        this.activity = activity;
        this.barcodeData = barcodeData;
        this.onCheckedChange = onCheckedChange;
    }
}
