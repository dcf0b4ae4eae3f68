/*
 * Dialog button handler that reverses an advanced-mode request: it unchecks the settings screen's
 * advanced-mode switch, stores advanced mode as off, and dismisses the dialog.
 */
package app.settings.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.ui.a_main_activity.e_settings.SettingsFragment;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;

public final class DeclineAdvancedModeListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final AlertDialog dialog;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SwitchButton switchButton = (SwitchButton) this.fragment.findCachedView(R.id.sbAdvancedMode);
        Intrinsics.checkNotNullExpressionValue(switchButton, "sbAdvancedMode");
        // The switch is reset so the screen matches the stored off value; if findCachedView finds
        // no sbAdvancedMode, the not-null check throws.
        switchButton.setChecked(false);
        AdFunctionKt.setAdvancedMode(this.context, false);
        this.dialog.dismiss();
    }

    public DeclineAdvancedModeListener(SettingsFragment settingsFragment, Context context, AlertDialog dialog) {
        this.fragment = settingsFragment;
        this.context = context;
        this.dialog = dialog;
    }
}
