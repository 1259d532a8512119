/*
 * Carries the two settings the factory reads. The authentication mode may be null, which the
 * aggregator treats like PRIMARY. The duplicate flag decides whether repeated resources are
 * removed.
 */
package com.pelvaro.wing.config;

import com.pelvaro.wing.types.MultiFarmAuthMode;

/**
 * Settings that apply to every aggregator.
 */
public class GlobalConfiguration {
    private MultiFarmAuthMode multiFarmAuthenticationMode;
    /**
     * When true, repeats by id, or by path and name, across providers are left out.
     */
    private boolean suppressDuplicateResources;

    public GlobalConfiguration(MultiFarmAuthMode multiFarmAuthenticationMode, boolean suppressDuplicateResources) {
        this.multiFarmAuthenticationMode = multiFarmAuthenticationMode;
        this.suppressDuplicateResources = suppressDuplicateResources;
    }

    public MultiFarmAuthMode getMultiFarmAuthenticationMode() {
        return multiFarmAuthenticationMode;
    }

    public boolean getSuppressDuplicateResources() {
        return suppressDuplicateResources;
    }
}
