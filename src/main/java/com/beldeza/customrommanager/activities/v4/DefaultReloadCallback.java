package com.beldeza.customrommanager.activities.v4;

import g.p.c.a_2;

/**
 * Stateless singleton. invoke() calls BaseActivity2.reloadDefaults() and always returns null.
 */
public final class DefaultReloadCallback implements a_2 {
    public static final DefaultReloadCallback INSTANCE = new DefaultReloadCallback();

    private DefaultReloadCallback() {
    }

    @Override
    public final Object invoke() {
        BaseActivity2.reloadDefaults();
        return null;
    }
}
