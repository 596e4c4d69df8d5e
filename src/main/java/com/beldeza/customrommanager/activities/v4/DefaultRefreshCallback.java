/*
 * Wraps the static refresh of screen defaults as a Kotlin no-argument function, so it can be
 * passed wherever a Function0 callback is expected.
 */
package com.beldeza.customrommanager.activities.v4;

import kotlin.jvm.functions.Function0;

/**
 * Stateless singleton. invoke() calls ScreenDefaults.refreshDefaults() and always returns null.
 */
public final class DefaultRefreshCallback implements Function0<Object> {
    public static final DefaultRefreshCallback INSTANCE = new DefaultRefreshCallback();

    /**
     * The private constructor makes INSTANCE the only instance, so all callers share one object.
     */
    private DefaultRefreshCallback() {
    }

    @Override
    public final Object invoke() {
        ScreenDefaults.refreshDefaults();
        return null;
    }
}
