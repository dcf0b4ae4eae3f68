package app.ads.manager

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails

/**
 * Holds the billing client (MainActivity builds it) and runs billing requests once it is connected.
 * Premium comes only from the purchases the store reports, read by InitializeRunnable.
 */
object BillingManager {
    /** Product ids whose purchase removes the ads. */
    val premiumSkus = listOf("remove_ads")

    /** Product details from the last query; empty until the store has answered one. */
    var skuDetailsList: List<SkuDetails> = emptyList()

    var premiumStateListener: ((Boolean) -> Unit)? = null

    val acknowledgeListener = AcknowledgePurchaseResponseListener { }

    lateinit var billingClient: BillingClient

    /** Runs the request now when the client is connected, otherwise once it has connected. */
    fun executeServiceRequest(request: Runnable) {
        if (billingClient.isReady) {
            request.run()
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) request.run()
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
    }

    /** Runs a billing task (a query or a purchase) through the connected client. */
    fun execute(task: Runnable) = executeServiceRequest(task)
}
