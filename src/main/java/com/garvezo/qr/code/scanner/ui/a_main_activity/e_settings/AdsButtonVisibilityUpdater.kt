/*
 * Shows the activity's remove-ads button only when isPro reports the user as not pro. Calling it
 * directly and invoking it as a () -> Unit callback do the same check.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity.e_settings

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.adutils.isPro
import info.hoang8f.widget.FButton

internal class AdsButtonVisibilityUpdater(
        private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        updateRemoveAdsVisibility()
    }

    fun updateRemoveAdsVisibility() {
        activity.findViewById<FButton>(R.id.btRemoveAds).visibility =
                if (isPro(activity)) View.GONE else View.VISIBLE
    }
}
