/*
 * Checks the user's purchases and turns them into a premium flag that drives ad visibility. run
 * submits a PurchaseCheckRequest whose callback sorts the purchases, acknowledges owned ones not
 * yet acknowledged, and decides premium by matching owned product IDs against
 * BillingManager.premiumSkus. It then toggles the ad_view layout, saves KEY_SP_IS_PREMIUM, and
 * passes the flag to settingsCallback and BillingManager.premiumStateListener. A second request,
 * QueryPurchasesRequest, is submitted with PurchaseCallback.
 */
package com.garvezo.qr.code.scanner.adutils

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import app.ads.manager.BillingManager
import app.ads.manager.PurchaseCheckRequest
import app.ads.manager.QueryPurchasesRequest
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.Purchase
import com.garvezo.qr.code.scanner.R
import i.a.a.a.a0
import i.a.a.a.r
import i.a.a.a.z

class InitializeRunnable(private val activity: Activity): Runnable {


    override fun run() {


        val callback: (purchases: List<com.android.billingclient.api.Purchase>?) -> Unit = { purchases ->

            var isPremium = false
            val ownedSkus = mutableListOf<String>()
            purchases?.forEach { purchase ->
                val state = if (purchase.c.optInt("purchaseState", 1) != 4) Purchase.PurchaseState.PURCHASED else Purchase.PurchaseState.PENDING
                // A purchaseState of 4 is treated as pending. Any other value, including a missing
                // one that defaults to 1, counts as purchased, and only purchased items are
                // collected.
                if (state == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                    val ownedSku = purchase.c.optString("productId")
                    ownedSkus.add(ownedSku)
                    // A missing acknowledged field defaults to true, so such purchases are not
                    // acknowledged here.
                    val isAcknowledged = purchase.c.optBoolean("acknowledged", true)
                    if (!isAcknowledged) {
                        //acknowledge the purchase
                        val purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"))
                        val billingClient = BillingManager.billingClient
                        if (purchaseToken == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val params = AcknowledgePurchaseParams()
                        params.a = purchaseToken
                        val listener = BillingManager.acknowledgeListener
                        val clientImpl = billingClient as BillingClientImpl
                        // Each failed precondition reports a fixed response to the acknowledge
                        // listener and moves on to the next purchase rather than stopping the
                        // loop.
                        if (!clientImpl.a()) {
                            listener.onAcknowledgePurchaseResponse(r.l)
                            return@forEach
                        }
                        if (TextUtils.isEmpty(params.a)) {
                            i.c.b.b.h.i.a.b("BillingClient", "Please provide a valid purchase token.")
                            listener.onAcknowledgePurchaseResponse(r.i)
                            return@forEach
                        }
                        if (!clientImpl.l) {
                            listener.onAcknowledgePurchaseResponse(r.b)
                            return@forEach
                        }
                        if (clientImpl.d(z(clientImpl, params, listener), 30000L, a0(listener)) == null) {
                            listener.onAcknowledgePurchaseResponse(clientImpl.b())
                        }
                    }
                }
            }
            BillingManager.premiumSkus.forEach {
                // Premium is true when any premium SKU appears among the owned product IDs.
                if(ownedSkus.contains(it)){
                    isPremium = true
                    return@forEach
                }
            }

            //hide ads if premium
            if (!isPro(activity) && isPremium){
                // The ad_view visibility only changes when isPro disagrees with the newly computed
                // state; when they agree, it is left as it is.
                activity.findViewById<RelativeLayout>(R.id.ad_view).setVisibility(View.GONE)
            }else if (isPro(activity) && !isPremium){
                activity.findViewById<RelativeLayout>(R.id.ad_view).setVisibility(View.VISIBLE)
            }

            //save new state
            val preferences = getMainPreferences(activity)
            val editor = preferences.edit()
            editor.putBoolean("KEY_SP_IS_PREMIUM", isPremium).apply()
            settingsCallback?.setSoundEnabled(isPremium)
            BillingManager.premiumStateListener?.invoke(isPremium)
        }
        //check full version
        BillingManager.executeServiceRequest(PurchaseCheckRequest(callback))

        BillingManager.executeServiceRequest(QueryPurchasesRequest(PurchaseCallback, false, activity))
    }


}
