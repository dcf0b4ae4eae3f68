package app.settings.dialog;

/**
 * Each method takes the new on/off value of one setting.
 */
public interface SettingsCallback {
    void setAdvancedMode(boolean z);
    void setMultipleScan(boolean z);
    void setSaveLocation(boolean z);
    void setSoundEnabled(boolean z);
    void setVibrationEnabled(boolean z);
}
