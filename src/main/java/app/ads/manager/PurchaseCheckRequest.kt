package app.ads.manager

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

/** Reads the in-app purchases the store reports and hands them to the callback. */
class PurchaseCheckRequest(private val callback: (List<Purchase>?) -> Unit) : Runnable {
    override fun run() {
        callback(BillingManager.billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList)
    }
}
