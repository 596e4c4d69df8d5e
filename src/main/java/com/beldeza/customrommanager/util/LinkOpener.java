/*
 * Opens links and web searches with ACTION_VIEW intents. Every public method ends up in
 * launchWithFallback. It tries the intent, then an optional fallback, and shows a toast if neither
 * could be started.
 */
package com.beldeza.customrommanager.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.beldeza.customrommanager.data.DeviceInfo;
import com.beldeza.customrommanager.free.R;

public class LinkOpener {
    public static void openUrl(Context context, final String link)
    {
        launch(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static void openUrlWithFlags(Context context, final String link, int flags)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(flags);
        launch(context, intent);
    }

    /**
     * The second link is tried only if starting the first one throws, for example when no app can
     * handle it.
     */
    public static void openUrlWithFallback(Context context, final String link, final String fallbackLink)
    {
        launchWithFallback(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLink)));
    }

    public static void searchWeb(Context context, final String query, boolean appendDeviceInfo)
    {
        // The device description follows the query after a space, and the whole text is encoded
        // for the URL.
        String link="https://www.google.com/search?q=" + Uri.encode(query
                + (appendDeviceInfo ? " " + DeviceInfo.getDeviceName(context) : ""));
        openUrl(context,link);
    }

    private static void launch(Context context, Intent intent) {
        launchWithFallback(context, intent, null);
    }

    /**
     * The fallback is retried with no fallback of its own, so at most two launches are tried
     * before the error toast. Catching RuntimeException covers the case where no activity can
     * handle the intent.
     */
    private static void launchWithFallback(Context context, Intent intent, Intent fallbackIntent) {
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (fallbackIntent != null)
                launchWithFallback(context, fallbackIntent, null);
            else showLinkError(context);
        }
    }

    private static void showLinkError(Context context) {
        // Any failure while showing the toast is swallowed, so opening a link never throws from
        // here.
        try {
            Toast.makeText(context, context.getString(R.string.link_fail), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            /* Purposely left blank */
        }
    }
}
