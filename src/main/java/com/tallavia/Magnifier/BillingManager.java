/*
 * Wraps a BillingClient so that its connection and purchase events reach a single
 * PurchaseCallback. When the connection comes up, the owned purchases are queried and go through
 * the same path as later updates. The connection starts in the constructor, so callbacks arrive
 * without a further call, and disconnect ends it.
 */
package com.tallavia.Magnifier;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** Connects to the billing service and hands the owned in-app purchases to a callback. */
public final class BillingManager {
    public interface PurchaseCallback {
        void onPurchasesUpdated(ArrayList list);

        void onDisconnected();
    }

    private final BillingClient client;

    public BillingManager(Activity activity, final PurchaseCallback callback) {
        this.client = new BillingClient(activity, new BillingClient.Listener() {
            @Override
            public void onConnected() {
                // Owned purchases go the same way as updates from the service.
                onPurchasesUpdated(BillingManager.this.client.queryPurchases());
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // Copied into a new ArrayList, so the callback gets its own list, separate from
                // the one the client passed in.
                callback.onPurchasesUpdated(new ArrayList<Purchase>(purchases));
            }

            @Override
            public void onDisconnected() {
                callback.onDisconnected();
            }
        });
        // Started last, after the client field is assigned, because onConnected reads
        // BillingManager.this.client.
        this.client.startConnection();
    }

    public final void acknowledgePurchase(e2.a_2 params) {
        this.client.acknowledgePurchase(params);
    }

    public final void disconnect() {
        this.client.endConnection();
    }
}
