/*
 * Reads the raw JSON array resource into CategoryRule objects, one per element and in file order;
 * withContext must be called before loadDevices. Each element must have id, key, name and type,
 * while the other fields fall back to defaults. verifySupport compares a rule's device list with
 * this device's codename.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;

import com.beldeza.customrommanager.core.model.CategoryRule;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the official builds from the device list shipped in res/raw.
 */
public class DeviceListLoader {
    private Context context;

    public static DeviceListLoader create() {
        return new DeviceListLoader();
    }

    public DeviceListLoader withContext(Context context) {
        this.context = context;
        return this;
    }

    private static List<String> toList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        // A missing key gives a null array and therefore an empty list.
        for (int i = 0; array != null && i < array.length(); i++)
            list.add(array.getString(i));
        return list;
    }

    public List<CategoryRule> loadDevices() {
        List<CategoryRule> builds = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.device_list)) {
            JSONArray list = new JSONArray(FlashableZip.readText(in));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                // The getInt and getString calls throw on a missing key, which ends the loop.
                builds.add(new CategoryRule(o.getInt("id"), o.getString("key"), o.getString("name"), o.getInt("type"),
                        o.optBoolean("enabled", true), o.optBoolean("custom", false), o.optInt("version", 1),
                        o.optString("site"), o.optString("download"), o.optString("changelog"), o.optString("search"),
                        toList(o.optJSONArray("patterns")), toList(o.optJSONArray("devices"))));
            }
        } catch (IOException | JSONException e) {
            // The catch sits outside the loop, so rules parsed before the error are still
            // returned. For example, when the fourth element lacks "name", three rules come back
            // and the stream is still closed.
            Logger.error("CRM_DeviceListLoader", "Could not load the device list: " + e);
        }
        return builds;
    }

    /**
     * Tells the callback 1 when the device's codename is among the build's supported devices,
     * 2 when it is not, and 0 when the build names no devices.
     */
    public static void verifySupport(Context context, CategoryRule build, SupportCallback callback) {
        // The callback is called at once on the calling thread, not later.
        if (build.getDevices().isEmpty())
            callback.onResult(0);
        else
            callback.onResult(build.getDevices().contains(DeviceInfo.getDeviceCodename(context)) ? 1 : 2);
    }

    public interface SupportCallback {
        void onResult(int state);
    }
}
