// Stand-in for the billing library: fixed results the acknowledgement checks report.
package i.a.a.a;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;

public final class r {

    /** Acknowledging is not supported by the client. */
    public static final BillingResult b = BillingResult.newBuilder()
            .setResponseCode(BillingResponseCode.FEATURE_NOT_SUPPORTED).build();

    /** The request was malformed (no purchase token). */
    public static final BillingResult i = BillingResult.newBuilder()
            .setResponseCode(BillingResponseCode.DEVELOPER_ERROR).build();

    /** The client is not connected. */
    public static final BillingResult l = BillingResult.newBuilder()
            .setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED).build();

    private r() {
    }
}
