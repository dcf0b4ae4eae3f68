/*
 * Opens the store's purchase screen for one product on BillingManager's shared client. That client
 * must already be built and connected, which BillingManager.execute ensures before it runs a task.
 */
package app.qr.scan.core.common.ads

import android.app.Activity
import app.ads.manager.BillingManager
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails

/** Starts the store's purchase flow for one product. */
class PurchaseTask(private val activity: Activity, private val skuDetails: SkuDetails) : Runnable {
    override fun run() {
        BillingManager.billingClient.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        )
    }
}
