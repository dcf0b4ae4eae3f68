/*
 * Builds the settings page. It loads four switches from stored preferences, shows the ads-consent
 * row only when the IS_EEA_SP default preference is true and the user is not pro, and wires the
 * remove-ads and about entries to SettingsClickListener. One SettingsSwitchListener serves all
 * four switches. Each change gives haptic feedback and records an action with AdManager. Three of
 * the switches then save a preference and forward it to settingsCallback. Advanced mode is
 * confirmed through a dialog when switched on and applied at once when switched off.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity.e_settings

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.adutils.doHaptic
import com.garvezo.qr.code.scanner.adutils.getDefaultPreferences
import com.garvezo.qr.code.scanner.adutils.loadAdsConsent
import com.garvezo.qr.code.scanner.adutils.getMainPreferences
import com.garvezo.qr.code.scanner.adutils.isBeepSoundEnabled
import com.garvezo.qr.code.scanner.adutils.isPro
import com.garvezo.qr.code.scanner.adutils.isVibrateEnabled
import com.garvezo.qr.code.scanner.adutils.makeGone
import com.garvezo.qr.code.scanner.adutils.makeVisible
import com.garvezo.qr.code.scanner.adutils.setAdvancedMode
import com.garvezo.qr.code.scanner.adutils.showRemoveAdsDialog
import com.garvezo.qr.code.scanner.adutils.settingsCallback
import com.suke.widget.SwitchButton
import app.ads.manager.AdManager
import app.settings.dialog.ConfirmAdvancedModeListener
import app.settings.dialog.DeclineAdvancedModeListener
import info.hoang8f.widget.FButton

class SettingsFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.run {

            // Checked states are loaded before the listeners are attached below, so loading them
            // causes no saves, haptics or AdManager calls.
            findViewById<SwitchButton>(R.id.sbMultipleScan).isChecked = getMainPreferences(this).getBoolean("KEY_SP_MULTIPLE_SCAN",false)

            findViewById<SwitchButton>(R.id.sbBeepSound).isChecked = isBeepSoundEnabled(this)

            findViewById<SwitchButton>(R.id.sbVibrate).isChecked = isVibrateEnabled()

            findViewById<SwitchButton>(R.id.sbAdvancedMode).isChecked = getMainPreferences(this).getBoolean("KEY_SP_ADVANCED_MODE",false)

            findViewById<LinearLayout>(R.id.ll_ads_preferences).setOnClickListener {
                // Only the ADS_FREE consent result opens the remove-ads dialog; any other value
                // does nothing here.
                loadAdsConsent(requireActivity()) {

                    val consentStatus = it

                    when (consentStatus) {
                        "ADS_FREE" -> showRemoveAdsDialog(requireActivity())
                    }
                }
            }

            if(getDefaultPreferences(this).getBoolean("IS_EEA_SP",false) && !isPro(this)){
                makeVisible(findViewById<LinearLayout>(R.id.ll_ads_preferences))
            }else{
                makeGone(findViewById<LinearLayout>(R.id.ll_ads_preferences))
            }

            // Applies the pro check once, when the view is created.
            AdsButtonVisibilityUpdater(this).run {
                updateRemoveAdsVisibility()
            }

            // REMOVE_ADS gets the activity and ABOUT gets the fragment, matching the cast each
            // branch of SettingsClickListener makes.
            findViewById<FButton>(R.id.btRemoveAds).setOnClickListener(SettingsClickListener(
                SettingsClickAction.REMOVE_ADS,
                this
            ))

            findViewById<LinearLayout>(R.id.ll_about).setOnClickListener(SettingsClickListener(
                SettingsClickAction.ABOUT,
                this@SettingsFragment
            ))
        }

        // One listener instance is shared by all four switches.
        val switchListener = SettingsSwitchListener()

        requireView().findViewById<SwitchButton>(R.id.sbMultipleScan).setOnCheckedChangeListener(switchListener)

        requireView().findViewById<SwitchButton>(R.id.sbBeepSound).setOnCheckedChangeListener(switchListener)

        requireView().findViewById<SwitchButton>(R.id.sbVibrate).setOnCheckedChangeListener(switchListener)

        requireView().findViewById<SwitchButton>(R.id.sbAdvancedMode).setOnCheckedChangeListener(switchListener)
    }

    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class SettingsSwitchListener : SwitchButton.OnCheckedChangeListener {
        override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
            activity?.run {
                if (isVibrateEnabled()) {
                    view.doHaptic()
                }

                // Counts every switch change, including turning advanced mode on before its dialog
                // is answered.
                AdManager.recordActionAndMaybeShow(this, 1)

                // Switches are matched by reference against the views found in the activity. A
                // switch that matches none of the four falls through with nothing saved.
                when {
                    view === findViewById<SwitchButton>(R.id.sbMultipleScan) -> {
                        getMainPreferences(this).edit().putBoolean("KEY_SP_MULTIPLE_SCAN", isChecked).apply()
                        settingsCallback?.setMultipleScan(isChecked)
                    }

                    view === findViewById<SwitchButton>(R.id.sbBeepSound) -> {
                        getMainPreferences(this).edit().putBoolean("KEY_SP_BEEP_SOUND", isChecked).apply()
                        settingsCallback?.setSoundEnabled(isChecked)
                    }

                    view === findViewById<SwitchButton>(R.id.sbVibrate) -> {
                        getMainPreferences(this).edit().putBoolean("KEY_SP_VIBRATE", isChecked).apply()
                        settingsCallback?.setVibrationEnabled(isChecked)
                    }

                    view === findViewById<SwitchButton>(R.id.sbAdvancedMode) -> {
                        // Turning it on saves nothing here. Back and outside touches are disabled
                        // on the dialog, so it closes only through its yes or no buttons and their
                        // listeners.
                        if (isChecked) {

                            val advancedModeDialog = AlertDialog.Builder(context).create()

                            advancedModeDialog.apply {
                                setTitle(R.string.advanced_mode)

                                setMessage(this@run.getString(R.string.advanced_content))

                                setCancelable(false)

                                setCanceledOnTouchOutside(false)

                                setButton(AlertDialog.BUTTON_POSITIVE, this@run.getString(R.string.yes_string), ConfirmAdvancedModeListener(
                                    this@run,
                                    this
                                ))

                                setButton(AlertDialog.BUTTON_NEGATIVE, this@run.getString(R.string.no_string), DeclineAdvancedModeListener(
                                    this@SettingsFragment,
                                    this@run,
                                    this
                                ))

                                show()
                            }
                        } else {
                            // Switching off skips the dialog and applies the change directly.
                            setAdvancedMode(this, false)
                        }
                    }
                }
            }
        }
    }
}
