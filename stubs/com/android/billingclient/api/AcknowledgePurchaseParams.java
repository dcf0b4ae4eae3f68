// Stand-in for the billing library: names the purchase (by its token in field a) to acknowledge.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

    /** The purchase token. */
    public String a;

    public AcknowledgePurchaseParams() {
    }
}
