/*
 * Builds a GET URL from the configured server, with a device_support path segment and build,
 * device and request query parameters, and sends it through Volley. Volley delivers either the
 * response text or, on failure, null to the callback on the main thread.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.beldeza.customrommanager.free.R;

/**
 * Asks the project's server to support this device for a build, or reports that the device is
 * listed wrongly. The server's address is the "server_url" setting.
 */
public class DeviceSupportRequester {
    private static final DeviceSupportRequester instance = new DeviceSupportRequester();

    public static DeviceSupportRequester getInstance() {
        return instance;
    }

    /**
     * The callback gets the server's answer, or null when the request failed.
     */
    public void requestDeviceSupport(Context context, String buildKey, boolean requestSupport, Callback callback) {
        String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_url", context.getString(R.string.server_url));
        String url = Uri.parse(server).buildUpon().appendPath("device_support")
                .appendQueryParameter("build", buildKey)
                .appendQueryParameter("device", DeviceInfo.getDeviceCodename(context))
                .appendQueryParameter("request", String.valueOf(requestSupport))
                .build().toString();
        // A new request queue is created for each call. Any network or HTTP error reaches the
        // callback as null, while a successful response can still be an empty string.
        Volley.newRequestQueue(context).add(new StringRequest(url, callback::onResult, error -> callback.onResult(null)));
    }

    public interface Callback {
        void onResult(String response);
    }
}
