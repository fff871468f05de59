/*
 * Stand-in for Google Play Billing (com.android.billingclient.api). Billing is a store service, so
 * it is not rebuilt here (the rules; the real library is not a dependency): this client connects at
 * once, its store lists no products and it never completes a purchase on its own. Only a test's own
 * call to deliverTestPurchase makes a purchase reach the listeners. Only the members this app calls.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class BillingClient {

    private static final int OK = 0;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<BillingClient> CLIENTS = Collections.newSetFromMap(new WeakHashMap<BillingClient, Boolean>());
    private static final Set<String> ACKNOWLEDGED = new HashSet<>();
    private static final Set<String> TOKENS = new HashSet<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK on the main thread and never calls onBillingServiceDisconnected, which the
     * library calls when the connection to the Play service drops.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        synchronized (CLIENTS) {
            CLIENTS.add(this);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(OK, ""), new ArrayList<SkuDetails>());
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result;
        synchronized (CLIENTS) {
            if (TOKENS.contains(params.getPurchaseToken())) {
                ACKNOWLEDGED.add(params.getPurchaseToken());
                result = new BillingResult(OK, "");
            } else {
                result = new BillingResult(ITEM_NOT_OWNED, "Item not owned");
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    /** For tests only: a purchase of the SKU, paid, reaches every connected client's listener. */
    public static void deliverTestPurchase(String sku) {
        final List<Purchase> purchases = new ArrayList<>();
        final List<BillingClient> clients;
        synchronized (CLIENTS) {
            String token = "test-token-" + (TOKENS.size() + 1);
            TOKENS.add(token);
            try {
                JSONObject json = new JSONObject().put("productId", sku).put("purchaseToken", token)
                        .put("purchaseState", 1).put("acknowledged", false);
                purchases.add(new Purchase(json.toString(), ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            clients = new ArrayList<>(CLIENTS);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (BillingClient client : clients) {
                    if (client.listener != null) {
                        client.listener.onPurchasesUpdated(new BillingResult(OK, ""), purchases);
                    }
                }
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even without a listener or enablePendingPurchases; the library's build throws
         * when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
