/*
 * Reads a system property through reflection, falling back to a default.
 */
package com.beldeza.customrommanager.util;

/**
 * Reads Android system properties.
 */
public class SystemProps {
    public static String getProperty(String key, String defaultValue) {
        try {
            String value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            // A null or empty value counts as unset, just as a reflection failure does.
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (ReflectiveOperationException e) {
            return defaultValue;
        }
    }
}
