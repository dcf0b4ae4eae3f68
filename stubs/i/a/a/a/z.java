// Stand-in for the billing library: the acknowledge task; marks the matching test-set purchase acknowledged and reports to the listener.
package i.a.a.a;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import java.util.List;
import java.util.concurrent.Callable;
import org.json.JSONException;

public final class z implements Callable<Void> {

    private final BillingClientImpl client;
    private final AcknowledgePurchaseParams params;
    private final AcknowledgePurchaseResponseListener listener;

    public z(BillingClientImpl client, AcknowledgePurchaseParams params,
             AcknowledgePurchaseResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() throws JSONException {
        // The token is looked up among in-app purchases first, then among subscriptions, in this
        // client's test set. Nothing is sent to Google Play, unlike the billing library, which
        // acknowledges through the Play Store.
        Purchase owned = find(SkuType.INAPP);
        if (owned == null) {
            owned = find(SkuType.SUBS);
        }
        BillingResult result;
        if (owned == null) {
            result = BillingResult.newBuilder().setResponseCode(BillingResponseCode.ITEM_NOT_OWNED).build();
        } else {
            owned.c.put("acknowledged", true);
            result = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        }
        listener.onAcknowledgePurchaseResponse(result);
        return null;
    }

    private Purchase find(String skuType) {
        List<Purchase> purchases = client.queryPurchases(skuType).getPurchasesList();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.a)) {
                    return purchase;
                }
            }
        }
        return null;
    }
}
