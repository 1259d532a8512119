/*
 * Pairs the found resources with a completion status. The array is kept by reference, and the
 * status may be null.
 */
package com.pelvaro.wing.core;

/**
 * The resources a query found and how complete the answer is.
 */
public class QueryResult {
    private Resource[] resources;
    private QueryStatus status;

    public QueryResult(Resource[] resources, QueryStatus status) {
        this.resources = resources;
        this.status = status;
    }

    public Resource[] getResources() {
        return resources;
    }

    public QueryStatus getStatus() {
        return status;
    }
}
