package com.beldeza.customrommanager.constants;

/**
 * A tri-state class to be used when a boolean is not sufficient. Both
 * {@link #ENABLED} and {@link #DISABLED} should have equivalent values
 * as that of boolean true and false respectively whereas {@link #DEFAULT}
 * is some specific condition.
 * Default should be treated as a value which can't be identified currently
 */
public class TriState {
    /**
     * These are shared instances. Compare with equals, because fromBoolean returns new objects
     * that are never == to these.
     */
    public static final TriState DEFAULT = new TriState(0);
    public static final TriState ENABLED = new TriState(1);
    public static final TriState DISABLED = new TriState(2);

    private final int value;
    private TriState(int v) {
        this.value = v;
    }

    /**
     * Maps true to ENABLED's value and false to DISABLED's, and never yields DEFAULT.
     */
    public static TriState fromBoolean(boolean b) {
        return new TriState(b ? 1 : 2);
    }

    /**
     * DEFAULT defers to the caller's value. The constructor is private and only given 0, 1 or 2,
     * so the last branch is never reached.
     */
    public boolean resolve(boolean defaultValue) {
        switch (this.value) {
            case 0: return defaultValue;
            case 1: return true;
            case 2: return false;
            default: return false;
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object x) {
        if (x == null) return false;
        if (!(x instanceof TriState)) return false;
        // Equality depends on the value alone.
        return this.getValue() == ((TriState) x).getValue();
    }
}
