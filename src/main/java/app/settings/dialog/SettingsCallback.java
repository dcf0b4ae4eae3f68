/*
 * Declares boolean setters for five settings toggles, each taking the new on or off state.
 */
package app.settings.dialog;

public interface SettingsCallback {
    void setAdvancedMode(boolean enabled);
    void setMultipleScan(boolean enabled);
    void setSaveLocation(boolean enabled);
    void setSoundEnabled(boolean enabled);
    void setVibrationEnabled(boolean enabled);
}
