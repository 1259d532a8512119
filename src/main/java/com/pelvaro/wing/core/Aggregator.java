/*
 * A provider-shaped query over many providers that throws the same two checked exceptions.
 */
package com.pelvaro.wing.core;

import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.Component;
import com.pelvaro.wing.SourceIOException;

/**
 * Answers a query from several providers at once.
 */
public interface Aggregator extends Component {
    QueryResult findResources(Query query, Context context) throws AccessTokenException, SourceIOException;
}
