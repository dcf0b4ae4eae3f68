package app.qr.scan.core.common.ads

import android.app.Activity
import app.ads.manager.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * Asks the store for the premium products, keeps them in BillingManager.skuDetailsList and hands
 * them to the listener on the UI thread (an empty list when the store did not answer OK).
 */
class SkuDetailsQueryTask(
    private val listener: (List<SkuDetails>) -> Unit,
    private val inApp: Boolean,
    private val activity: Activity
) : Runnable {
    override fun run() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(BillingManager.premiumSkus)
            .setType(if (inApp) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS)
            .build()
        BillingManager.billingClient.querySkuDetailsAsync(params) { result, list ->
            val details = if (result.responseCode == BillingClient.BillingResponseCode.OK) list.orEmpty() else emptyList()
            BillingManager.skuDetailsList = details
            activity.runOnUiThread { listener(details) }
        }
    }
}
