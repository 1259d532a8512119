/*
 * Fixed set of three statuses with precedence NOT_APPLICABLE 0, FULL 1, PARTIAL_TEMPORARY 2. The
 * private constructor means instances can be compared by identity.
 */
package com.pelvaro.wing.core;

/**
 * How complete a query's answer is, in rising precedence.
 */
public final class QueryStatus {
    public static final QueryStatus NOT_APPLICABLE = new QueryStatus("NOT_APPLICABLE", 0);
    public static final QueryStatus FULL = new QueryStatus("FULL", 1);
    public static final QueryStatus PARTIAL_TEMPORARY = new QueryStatus("PARTIAL_TEMPORARY", 2);

    private final String name;
    private final int precedence;

    private QueryStatus(String name, int precedence) {
        this.name = name;
        this.precedence = precedence;
    }

    /**
     * Strict comparison: equal statuses give false, and a null argument throws
     * NullPointerException.
     */
    public boolean isHigherPrecedenceThan(QueryStatus other) {
        return precedence > other.precedence;
    }

    public String toString() {
        return name;
    }
}
