package com.garvezo.qr.code.scanner.ui.a_main_activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.ads.manager.BillingManager
import app.barcode.ResultCallbackHolder
import com.android.billingclient.api.BillingClient
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.adutils.AdBanner
import com.garvezo.qr.code.scanner.adutils.InitializeRunnable

/**
 * The start: hosts the navigation graph (HomeFragment first), puts the banners into ad_view and
 * has BillingManager read the purchases.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val banner = AdBanner(this, BANNER_UNIT_ID, BANNER_UNIT_ID_MOPUB, true, true, 50, 90, 0)
        findViewById<RelativeLayout>(R.id.ad_view).run {
            addView(banner.adView, MATCH_PARENT, WRAP_CONTENT)
            addView(banner.mopubView, MATCH_PARENT, WRAP_CONTENT)
        }

        // Any purchase update is checked again against what the store reports.
        BillingManager.billingClient = BillingClient.newBuilder(this)
            .setListener { _, _ -> BillingManager.execute(InitializeRunnable(this)) }
            .build()
        BillingManager.execute(InitializeRunnable(this))
    }

    /** ResultCreatorFragment asks for storage with request 33 and waits for the answer here. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 33) {
            ResultCallbackHolder.resultCallback?.invoke(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
        }
    }

    private companion object {
        const val BANNER_UNIT_ID = "ca-app-pub-banner"
        const val BANNER_UNIT_ID_MOPUB = "mopub-banner"
    }
}
