/*
 * Routes clicks on the settings page by SettingsClickAction. REMOVE_ADS casts target to a
 * FragmentActivity and opens the remove-ads dialog. ABOUT casts it to SettingsFragment and starts
 * AboutActivity. A target of the wrong type for its action throws ClassCastException on click.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity.e_settings

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.garvezo.qr.code.scanner.adutils.showRemoveAdsDialog
import com.garvezo.qr.code.scanner.ui.a_main_activity.AboutActivity

internal enum class SettingsClickAction { ABOUT, REMOVE_ADS }

internal class SettingsClickListener(private val action: SettingsClickAction, private val target : Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            SettingsClickAction.REMOVE_ADS -> {
                val activity = target as FragmentActivity

                showRemoveAdsDialog(activity)
            }
            SettingsClickAction.ABOUT -> {
                val fragment = target as SettingsFragment

                fragment.requireContext().startActivity(Intent(fragment.requireContext(), AboutActivity::class.java))
            }
        }
    }
}
