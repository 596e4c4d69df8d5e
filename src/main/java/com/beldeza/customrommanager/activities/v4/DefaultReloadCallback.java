/*
 * Wraps the static reload of screen defaults as a Kotlin no-argument function, so it can be passed
 * wherever a Function0 callback is expected.
 */
package com.beldeza.customrommanager.activities.v4;

import kotlin.jvm.functions.Function0;

/**
 * Stateless singleton. invoke() calls ScreenDefaults.reloadDefaults() and always returns null.
 */
public final class DefaultReloadCallback implements Function0<Object> {
    public static final DefaultReloadCallback INSTANCE = new DefaultReloadCallback();

    /**
     * The private constructor makes INSTANCE the only instance, so all callers share one object.
     */
    private DefaultReloadCallback() {
    }

    @Override
    public final Object invoke() {
        ScreenDefaults.reloadDefaults();
        return null;
    }
}
