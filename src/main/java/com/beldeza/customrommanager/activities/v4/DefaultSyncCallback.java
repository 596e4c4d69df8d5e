package com.beldeza.customrommanager.activities.v4;

import g.p.c.a_2;

/**
 * Stateless singleton. invoke() calls BaseActivity2.syncDefaults() and always returns null.
 */
public final class DefaultSyncCallback implements a_2 {
    public static final DefaultSyncCallback INSTANCE = new DefaultSyncCallback();

    private DefaultSyncCallback() {
    }

    @Override
    public final Object invoke() {
        BaseActivity2.syncDefaults();
        return null;
    }
}
