/*
 * Wraps the static sync of screen defaults as a Kotlin no-argument function, so it can be passed
 * wherever a Function0 callback is expected.
 */
package com.beldeza.customrommanager.activities.v4;

import kotlin.jvm.functions.Function0;

/**
 * Stateless singleton. invoke() calls ScreenDefaults.syncDefaults() and always returns null.
 */
public final class DefaultSyncCallback implements Function0<Object> {
    public static final DefaultSyncCallback INSTANCE = new DefaultSyncCallback();

    /**
     * The private constructor makes INSTANCE the only instance, so all callers share one object.
     */
    private DefaultSyncCallback() {
    }

    @Override
    public final Object invoke() {
        ScreenDefaults.syncDefaults();
        return null;
    }
}
