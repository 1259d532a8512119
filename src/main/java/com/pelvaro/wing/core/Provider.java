/*
 * One farm's answer to a query, or a checked failure that the aggregator weighs by mode.
 */
package com.pelvaro.wing.core;

import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.Component;
import com.pelvaro.wing.SourceIOException;

/**
 * A source of resources, one per farm; implemented by the hosting program.
 */
public interface Provider extends Component {
    QueryResult findResources(Query query, Context context) throws AccessTokenException, SourceIOException;
}
