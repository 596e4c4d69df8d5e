package com.beldeza.customrommanager.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.design.shop.ShopAdapter;
import com.beldeza.customrommanager.design.shop.ShopItem;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.BillingManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The shop: the pro upgrade with its features, bought through the store's billing client.
 */
public class ShopActivity extends AdActivity {
    static final String PRO = "customrommanager_pro";

    private BillingManager billingManager;

    /**
     * A bought pro upgrade turns the restore flag on and the ads off, and is acknowledged.
     */
    void onPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases == null ? Collections.<Purchase>emptyList() : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || !purchase.getSkus().contains(PRO))
                continue;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("iapra", true).apply();
            AppConfig.iapRestoreActive = true;
            AppConfig.iapChecked = true;
            AppConfig.adsDisabled = true;
            if (!purchase.isAcknowledged())
                billingManager.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build());
        }
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
            onPurchases(purchases);
    }

    /**
     * Checks what was bought before, then asks the store to sell the upgrade, once it has named
     * the product.
     */
    private void buy() {
        billingManager.queryPurchasesAsync((responseCode, purchases) -> {
            onPurchases(purchases);
            if (!AppConfig.iapRestoreActive && billingManager.getSkuDetails() != null)
                billingManager.launchPurchaseFlow();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        findHeaderViews();
        setTitle(R.string.shop);
        setHeaderIcon(R.drawable.ic_baseline_money);

        billingManager = new BillingManager(this, Collections.singletonList(PRO), this::onPurchasesUpdated);
        List<String> features = Arrays.asList(getString(R.string.pro_feature_no_ads), getString(R.string.pro_feature_queue),
                getString(R.string.pro_feature_support));
        RecyclerView items = findViewById(R.id.recycler_view);
        items.setLayoutManager(new LinearLayoutManager(this));
        items.setAdapter(new ShopAdapter(this, Collections.singletonList(
                new ShopItem(R.drawable.rom, R.string.crm_pro_title, features, R.string.buy, this::buy))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingManager.endConnection();
    }
}
