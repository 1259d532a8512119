/*
 * Wraps an attribute map that is kept by reference, not copied.
 */
package com.pelvaro.wing.core;

import java.util.Map;

/**
 * A published resource, described by its named attributes.
 */
public class Resource {
    private Map attributes;

    public Resource(Map attributes) {
        this.attributes = attributes;
    }

    /**
     * Returns null both for a missing key and for a key mapped to null.
     */
    public String getAttributeString(String name) {
        Object value = attributes.get(name);
        return (null == value) ? null : value.toString();
    }
}
