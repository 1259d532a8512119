/*
 * Creates an aggregator from providers and global settings; the environment adaptor may be null.
 */
package com.pelvaro.wing.core;

import com.pelvaro.wing.StaticEnvironmentAdaptor;
import com.pelvaro.wing.config.GlobalConfiguration;

import java.util.Map;

/**
 * Builds an aggregator over the given providers.
 */
public interface AggregatorFactory {
    Aggregator createAggregator(StaticEnvironmentAdaptor sea, Provider[] sources,
                                GlobalConfiguration globalConfig, Map localisationParams);
}
