package com.beldeza.customrommanager.activities.v4;

import g.p.c.a_2;

/**
 * Stateless singleton. invoke() calls BaseActivity2.refreshDefaults() and always returns null.
 */
public final class DefaultRefreshCallback implements a_2 {
    public static final DefaultRefreshCallback INSTANCE = new DefaultRefreshCallback();

    private DefaultRefreshCallback() {
    }

    @Override
    public final Object invoke() {
        BaseActivity2.refreshDefaults();
        return null;
    }
}
