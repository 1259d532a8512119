/*
 * Self-description every provider and aggregator gives: vendor, version, revision, child
 * components and a dispose hook.
 */
package com.pelvaro.wing;

/**
 * A part of the program that describes itself and the parts it holds.
 */
public interface Component {
    String getComponentDescription();
    int getComponentVersionMajor();
    int getComponentVersionMinor();
    long getComponentRevision();
    String getComponentVendor();
    Component[] getChildComponents();
    void dispose();
}
