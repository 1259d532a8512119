/*
 * Names two fixed authentication modes. The private constructor means only these two instances
 * exist, so callers compare them by identity.
 */
package com.pelvaro.wing.types;

/**
 * Which farms' authentication failures stop a multi-farm query.
 */
public final class MultiFarmAuthMode {
    public static final MultiFarmAuthMode ANY = new MultiFarmAuthMode("ANY");
    public static final MultiFarmAuthMode PRIMARY = new MultiFarmAuthMode("PRIMARY");

    private final String name;

    private MultiFarmAuthMode(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
