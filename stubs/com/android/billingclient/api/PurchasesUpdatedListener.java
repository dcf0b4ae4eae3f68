// Stand-in for the billing library: told how a purchase flow ended (here always unpaid, so no purchases).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
