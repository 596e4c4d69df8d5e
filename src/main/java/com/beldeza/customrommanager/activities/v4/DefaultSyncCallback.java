package com.beldeza.customrommanager.activities.v4;

import kotlin.jvm.functions.Function0;

/**
 * Stateless singleton. invoke() calls BaseActivity2.syncDefaults() and always returns null.
 */
public final class DefaultSyncCallback implements Function0<Object> {
    public static final DefaultSyncCallback INSTANCE = new DefaultSyncCallback();

    private DefaultSyncCallback() {
    }

    @Override
    public final Object invoke() {
        BaseActivity2.syncDefaults();
        return null;
    }
}
