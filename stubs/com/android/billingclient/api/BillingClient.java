// Stand-in for the billing service, which is not rebuilt here: it connects at once and owns no
// purchase unless a test's own call adds one to `owned`, so every user is unpaid.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BillingClient {
    public interface Listener {
        void onConnected();

        void onPurchasesUpdated(List<Purchase> purchases);

        void onDisconnected();
    }

    public static final List<Purchase> owned = new ArrayList<Purchase>();
    private final Listener listener;

    public BillingClient(Context context, Listener listener) {
        this.listener = listener;
    }

    public void startConnection() {
        // The service answers on the main thread once the caller's own work is done.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<Purchase>(owned);
    }

    public void acknowledgePurchase(e2.a_2 params) {
        for (Purchase purchase : owned) {
            if (params.a.equals(purchase.c.optString("purchaseToken"))) {
                try {
                    purchase.c.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Does nothing here, while the billing library's client closes its service connection.
     */
    public void endConnection() {
    }
}
