/*
 * Wraps a BillingClient for one-time in-app products. The constructor only builds the client, and
 * a connection is made lazily when queryPurchasesAsync runs. Each successful connection also
 * starts loading product details into skuDetails, which launchPurchaseFlow then uses. Purchase
 * updates go straight to the listener given to the constructor. The connected flag tracks the
 * service, so a dropped connection is reopened on the next query.
 */
package com.beldeza.customrommanager.util;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

public class BillingManager {
    private BillingClient billingClient;
    /**
     * Set only on a successful setup and cleared on disconnect. runWhenConnected relies on it to
     * decide whether to reconnect.
     */
    private boolean connected = false;
    private final Activity activity;
    private final PurchasesUpdatedListener purchaseListener;
    private final List<String> productIds;
    private SkuDetails skuDetails;


    public BillingManager(Activity c, List<String> pids, PurchasesUpdatedListener pListener) {
        activity = c;
        purchaseListener = pListener;
        productIds = pids;
        setupClient();
    }

    private void connect(ConnectionCallback callback) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any other response the callback is never called, so a query waiting on this
                // connection gets no result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    // The details query is asynchronous, so skuDetails may still be null when the
                    // callback below runs.
                    querySkuDetails();
                    if (callback!= null) {
                        callback.onConnected();
                    };
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    private void runWhenConnected(BillingManager.ConnectionCallback callback) {
        if (connected) {
            callback.onConnected();
        }
        else {
            connect(callback);
        }
    }

    private void queryPurchases(BillingManager.PurchasesListener listener) {
        // The response code passed on is always 0, and the purchases come from the client's
        // synchronous in-app purchase query.
        listener.onPurchasesResult(0, billingClient.queryPurchases
                ("inapp")
                .getPurchasesList()
        );
    }

    private void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            // Details are kept only when exactly one product comes back. With several products or
            // none, the previous value stays, and that value is null at first.
            if (skuDetailsList != null && skuDetailsList.size() == 1)
            {
                this.skuDetails = (SkuDetails) skuDetailsList.get(0);
            }
        }
    }

    private void querySkuDetails() {
        // Set params
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(productIds);
        builder.setType("inapp");

        // Perform
        billingClient.querySkuDetailsAsync(builder.build(), (billingResult, skuDetailsList) -> onSkuDetailsResponse(billingResult, skuDetailsList));
    }

    private void setupClient() {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams p) {
        // The acknowledgement result is ignored.
        billingClient.acknowledgePurchase(p, billingResult -> {
        });
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    /**
     * Needs skuDetails to be loaded first. That happens only after a successful connection whose
     * details query returned a single product.
     */
    public void launchPurchaseFlow() {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        billingClient.launchBillingFlow(activity, flowParams);
    }

    public void queryPurchasesAsync(BillingManager.PurchasesListener listener) {
        runWhenConnected(() -> queryPurchases(listener));
    }

    private interface ConnectionCallback {
        void onConnected();
    }

    public interface PurchasesListener {
        void onPurchasesResult(int responseCode, List<Purchase> purchaseList);
    }
}
