/*
 * Builds a SimpleAggregator over the given providers and copies its multi-farm authentication mode
 * and duplicate-suppression flag from the global configuration.
 */
package com.pelvaro.wing.core.simpleaggregator;

import com.pelvaro.wing.StaticEnvironmentAdaptor;
import com.pelvaro.wing.config.GlobalConfiguration;
import com.pelvaro.wing.core.Aggregator;
import com.pelvaro.wing.core.AggregatorFactory;
import com.pelvaro.wing.core.Provider;

import java.util.Arrays;
import java.util.Map;

/**
 * Aggregator factory for SimpleAggregator aggregatorIDs.
 */
public class SimpleAggregatorFactory implements AggregatorFactory {

    /**
     * Factory method to construct and initialize SimpleAggregator instances.
     */
    public Aggregator createAggregator(StaticEnvironmentAdaptor sea, Provider[] sources,
                                       GlobalConfiguration globalConfig, Map localisationParams ) {
        // Arrays.asList keeps the array order, which matters because findResources matches list
        // position against the primary farm index.
        SimpleAggregator aggregator = new SimpleAggregator(Arrays.asList(sources));
        // Setting these before returning means the aggregator's first query already uses the
        // configured modes.
        aggregator.setMultiFarmAuthenticationMode(globalConfig.getMultiFarmAuthenticationMode());
        aggregator.setSuppressDuplicateResources(globalConfig.getSuppressDuplicateResources());
        return aggregator;
    }
}
