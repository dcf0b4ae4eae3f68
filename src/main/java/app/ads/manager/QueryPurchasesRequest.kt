package app.ads.manager

import android.app.Activity
import com.android.billingclient.api.BillingClient

/** Reads the in-app (or subscription) purchases and hands them to the callback on the UI thread. */
class QueryPurchasesRequest(
    private val callback: (List<*>) -> Unit,
    private val inApp: Boolean,
    private val activity: Activity
) : Runnable {
    override fun run() {
        val type = if (inApp) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS
        val purchases = BillingManager.billingClient.queryPurchases(type).purchasesList ?: emptyList()
        activity.runOnUiThread { callback(purchases) }
    }
}
