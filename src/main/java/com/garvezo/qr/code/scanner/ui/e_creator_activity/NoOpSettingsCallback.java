/*
 * Implements SettingsCallback with five setters that each ignore their boolean argument, so any
 * settings change reported through it has no effect.
 */
package com.garvezo.qr.code.scanner.ui.e_creator_activity;

import app.settings.dialog.SettingsCallback;

public final class NoOpSettingsCallback implements SettingsCallback {
    @Override
    public void setAdvancedMode(boolean z) {
    }

    @Override
    public void setVibrationEnabled(boolean z) {
    }

    @Override
    public void setSoundEnabled(boolean z) {
    }

    @Override
    public void setMultipleScan(boolean z) {
    }

    @Override
    public void setSaveLocation(boolean z) {
    }
}
