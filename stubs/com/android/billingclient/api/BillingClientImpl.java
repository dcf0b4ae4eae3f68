// Stand-in for the billing library: a client with no store behind it; it connects, owns nothing unless a test sets purchases, and every purchase flow ends unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClientImpl extends BillingClient {

    /** Purchases a test has set; nothing in the app sets them, so the app sees none. */
    private static volatile List<Purchase> testPurchases = Collections.emptyList();

    /** Whether acknowledging purchases is supported: it is. */
    public boolean l = true;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only: the purchases queryPurchases reports from now on, for every client. A
     * purchase counts for the type in its JSON field "type", or as in-app when it has none.
     * Null or an empty list means no purchases.
     */
    public static void setPurchasesForTest(List<Purchase> purchases) {
        testPurchases = purchases == null
                ? Collections.<Purchase>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(purchases));
    }

    /** Whether the client is connected. */
    public boolean a() {
        return ready;
    }

    /** The client's current result: OK when connected, else service disconnected. */
    public BillingResult b() {
        return ready ? result(BillingResponseCode.OK)
                : result(BillingResponseCode.SERVICE_DISCONNECTED);
    }

    /**
     * Runs the task at once on the calling thread and returns its finished Future. The work is done
     * before this returns, so it never times out and onTimeout is not run.
     */
    public <T> Future<T> d(Callable<T> task, long timeoutMs, Runnable onTimeout) {
        FutureTask<T> future = new FutureTask<>(task);
        future.run();
        return future;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onBillingSetupFinished(result(BillingResponseCode.OK));
                }
            }
        });
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            if (purchase.c.optString("type", SkuType.INAPP).equals(skuType)) {
                owned.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(owned);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        String type = params.type() == null ? SkuType.INAPP : params.type();
        try {
            for (String sku : params.skus()) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", type);
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params == null || params.skuDetails() == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        // There is no store to pay in: the flow ends unpaid, as if the user backed out.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
