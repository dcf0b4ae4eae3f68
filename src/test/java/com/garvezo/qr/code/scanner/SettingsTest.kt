/*
 * Robolectric tests of the Settings page. The switches start from the main preferences, write
 * changes back to them and tell the settingsCallback hook each new state. Turning on advanced mode
 * needs a confirm. The About row opens a screen that its back arrow closes. The ads-preferences
 * row appears only for the EEA. Every test reaches the page through openSettings, which launches
 * the app and moves the pager.
 */
package com.garvezo.qr.code.scanner

import android.app.AlertDialog
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.garvezo.qr.code.scanner.adutils.getDefaultPreferences
import com.garvezo.qr.code.scanner.adutils.getMainPreferences
import com.garvezo.qr.code.scanner.adutils.settingsCallback
import app.settings.dialog.SettingsCallback
import com.garvezo.qr.code.scanner.ui.a_main_activity.AboutActivity
import com.suke.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import java.time.Duration

class SettingsTest : AppTest() {
    private fun openSettings(): View {
        launch()
        // Page 4 of the main pager is Settings, and the returned root is reached through one of
        // its switches.
        screen().requireView().findViewById<ViewPager>(R.id.vpMain).currentItem = 4
        idle()
        return activity.findViewById<View>(R.id.sbMultipleScan).rootView
    }

    private fun switch(id: Int): SwitchButton = activity.findViewById(id)

    /** Flips a switch as a tap does; it reports the change once its animation is over. */
    private fun flip(id: Int) {
        switch(id).toggle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun switchesShowAndStoreTheSettings() {
        // Beep is set off and the other keys are unset, and the switches show beep off, vibrate on
        // and multiple scan off, so vibrate defaults to on and multiple scan to off.
        getMainPreferences(context).edit().putBoolean("KEY_SP_BEEP_SOUND", false).apply()
        openSettings()
        assertFalse(switch(R.id.sbBeepSound).isChecked)
        assertTrue(switch(R.id.sbVibrate).isChecked)
        assertFalse(switch(R.id.sbMultipleScan).isChecked)

        val told = mutableListOf<String>()
        // Replaces the shared callback, so each flip below should reach it exactly once with the
        // switch's new state.
        settingsCallback = object : SettingsCallback {
            override fun setAdvancedMode(z: Boolean) { told += "advanced $z" }
            override fun setMultipleScan(z: Boolean) { told += "multiple $z" }
            override fun setSaveLocation(z: Boolean) { told += "location $z" }
            override fun setSoundEnabled(z: Boolean) { told += "sound $z" }
            override fun setVibrationEnabled(z: Boolean) { told += "vibrate $z" }
        }
        flip(R.id.sbMultipleScan)
        flip(R.id.sbBeepSound)
        flip(R.id.sbVibrate)
        // The calls follow the order of the flips, and each value is the new state: multiple off
        // to true, beep off to true, vibrate on to false.
        assertEquals(listOf("multiple true", "sound true", "vibrate false"), told)
        val settings = getMainPreferences(context)
        assertTrue(settings.getBoolean("KEY_SP_MULTIPLE_SCAN", false))
        assertTrue(settings.getBoolean("KEY_SP_BEEP_SOUND", false))
        assertFalse(settings.getBoolean("KEY_SP_VIBRATE", true))
    }

    @Test
    fun advancedModeAsksFirstAndNoTurnsTheSwitchBack() {
        openSettings()
        flip(R.id.sbAdvancedMode)
        // Answering No turns the switch back off and stores false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(switch(R.id.sbAdvancedMode).isChecked)
        assertFalse(getMainPreferences(context).getBoolean("KEY_SP_ADVANCED_MODE", false))

        flip(R.id.sbAdvancedMode)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(context.getString(R.string.advanced_mode), shadowOf(dialog).title)
        // Back does not close this dialog, so it can only be answered with a button.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(switch(R.id.sbAdvancedMode).isChecked)
        assertTrue(getMainPreferences(context).getBoolean("KEY_SP_ADVANCED_MODE", false))
    }

    @Test
    fun aboutOpensAndItsBackArrowClosesIt() {
        openSettings()
        activity.findViewById<View>(R.id.ll_about).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, started.component!!.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java, started).setup().get()
        // The toolbar's home item is reported as handled and finishes the About screen.
        assertTrue(about.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(about.isFinishing)
    }

    @Test
    fun adsPreferencesShowInTheEeaAndAdFreeOffersRemoveAds() {
        // IS_EEA_SP is read from the default preferences, not the main ones, and it makes the
        // ads-preferences row visible.
        getDefaultPreferences(context).edit().putBoolean("IS_EEA_SP", true).apply()
        openSettings()
        val row = activity.findViewById<View>(R.id.ll_ads_preferences)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        idle()
        val form = ShadowAlertDialog.getLatestAlertDialog()
        // The form's third item leads to the Remove ads dialog, which is an AndroidX AlertDialog,
        // unlike the form.
        shadowOf(form).clickOnItem(2)
        idle()
        val removeAds = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(context.getString(R.string.title_remove_ads),
            removeAds.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
    }
}
