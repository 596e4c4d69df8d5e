/*
 * Fetches a remote text flag with a Volley GET request and, when the flag signals a sale, shows a
 * bottom sheet offering the paid version. The result is also kept in AppConfig.appSale for the
 * rest of the app. A failed request sets it to false, and only the success path can show the
 * dialog.
 */
package com.beldeza.customrommanager.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.design.dialogs.MessageBottomSheet;
import com.beldeza.customrommanager.free.R;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class AppSaleChecker {
    @SuppressLint("DefaultLocale")
    public static void checkAppSale(Context c) {
        // Check for app sale
        Volley.newRequestQueue(c).add(new StringRequest(0, "https://repo.example/api/v4/projects/0/repository/files/app_sale.txt/raw?private_token=YOUR_PRIVATE_TOKEN&ref=master",
                response -> {
                    // A "1" anywhere in the body counts, so "1", "10" and "0\n1" all set the flag.
                    AppConfig.appSale = response.contains("1");
                    if (AppConfig.appSale)
                        showSaleDialog(c, response);
                },
                error -> AppConfig.appSale = false));
    }
    private static void showSaleDialog(Context context, String unique) {
        MessageBottomSheet messageBottomSheet = new MessageBottomSheet(context);
        messageBottomSheet.setPositiveButton(android.R.string.ok, view -> {
            LinkOpener.openUrlWithFlags(context, "market://details?id=com.example.adfree", Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        });
        messageBottomSheet.setNegativeButton(android.R.string.cancel, view -> { });
        messageBottomSheet.setNeutralButton(R.string.know_more, view -> LinkOpener.openUrl(context, "https://app.example/pro.html"));
        messageBottomSheet.setMessage(context.getString(R.string.app_sale) + "\n" + context.getString(R.string.get_it));
        messageBottomSheet.setTitle(R.string.pro_version_sale);
        // The response text is part of the don't-show-again key. Dismissing the dialog for one
        // response therefore still lets it show again once the response changes.
        messageBottomSheet.setDontShowAgain(true, "app_sale-" + unique);
        messageBottomSheet.show();
    }
}
