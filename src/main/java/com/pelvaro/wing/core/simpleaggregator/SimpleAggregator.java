package com.pelvaro.wing.core.simpleaggregator;

import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.Component;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.SourceUnavailableException;
import com.pelvaro.wing.core.Aggregator;
import com.pelvaro.wing.core.Context;
import com.pelvaro.wing.core.Provider;
import com.pelvaro.wing.core.Query;
import com.pelvaro.wing.core.QueryResult;
import com.pelvaro.wing.core.QueryStatus;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.types.MultiFarmAuthMode;
import com.pelvaro.wing.util.PerfTimer;
import com.pelvaro.wing.util.Strings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A simple aggregator implementation that aggregates queries to a list of providers
 * and can apply various multi-farm authentication modes.
 */
public class SimpleAggregator implements Aggregator {

    private static final String DESCRIPTION = "Simple Aggregator";

    /**
     * Position in the providers list, counting every provider, that PRIMARY mode treats as the
     * primary farm.
     */
    private int primaryFarm = 0;
    private MultiFarmAuthMode mfAuthenticationMode = null;

    private boolean suppressDuplicateResources = false;

    private List providers;


    public SimpleAggregator(List providers) {
        if (null == providers) {
            throw new IllegalArgumentException("SimpleAggregator:SimpleAggregator providers param cannot be null");
        }
        this.providers = providers;
    }


    public List getSources() {
        return providers;
    }



    /**
     * Queries every provider in list order and merges their resources. The overall status is the
     * highest-precedence status from any provider. Auth failures are ignored or rethrown according
     * to the multi-farm mode.
     */
    public QueryResult findResources(Query query, Context context) throws AccessTokenException, SourceIOException {
        Iterator iter = providers.iterator();
        Set uniqueResources = new HashSet();
        ArrayList resources = new ArrayList(); // Full set of Resources
        SourceIOException firstSourceException = null;
        QueryStatus status = null;
        boolean noXMLServers = true;
        boolean allProvidersUnavailable = true;
        boolean anyProviderResponded = false;
        // Counts every provider, including ones that were not applicable or that failed, so it
        // matches list position for the primaryFarm check.
        int providerIndex = 0;
        while (iter.hasNext()) {
            Provider provider = (Provider)iter.next();
            // Stays FULL when the provider is not applicable or its auth failure is ignored.
            QueryStatus perProviderStatus = QueryStatus.FULL;
            try {
                QueryResult partialQueryResult = provider.findResources(query, context);
                // A NOT_APPLICABLE status means the provider cannot perform the query, eg not an XML server
                if (partialQueryResult.getStatus() != QueryStatus.NOT_APPLICABLE) {
                    int resourceCount = partialQueryResult.getResources().length;
                    for (int i = 0; i < resourceCount ; ++i) {
                        boolean uniqueResource = true;
                        Resource partialResource = partialQueryResult.getResources()[i];
                        if (suppressDuplicateResources) {
                            // The first provider's copy wins, because later duplicates fail to
                            // add. The wrapper throws if a resource has no Citrix.Id, and that
                            // exception escapes this method.
                            uniqueResource = uniqueResources.add(new UniqueResourceComparer(partialResource));
                        } else {
                            uniqueResource = uniqueResources.add(partialResource);
                        }

                        if (uniqueResource) {
                            resources.add(partialResource);
                        }
                    }
                    perProviderStatus = partialQueryResult.getStatus();
                    noXMLServers = false;
                    allProvidersUnavailable = false;
                    // This flag is also set by errors below. It stays false only while every
                    // provider so far returned NOT_APPLICABLE.
                    anyProviderResponded = true;    // Received a '[No] Resources available" response
                }
            } catch (SourceIOException sie) {
                if (null == firstSourceException) {
                    firstSourceException = sie;
                }
                anyProviderResponded = true;    // At least one server responded
                perProviderStatus = QueryStatus.PARTIAL_TEMPORARY;
                // Stays true only while no provider gave an applicable result and every source
                // error was SourceUnavailableException.
                allProvidersUnavailable = allProvidersUnavailable && (sie instanceof SourceUnavailableException);

            } catch ( AccessTokenException ate) { // invalid  Auth token
                anyProviderResponded = true; // Access provider replied with an auth failure (hence available!)
                // With ANY, every auth failure is ignored. With PRIMARY, only the primary farm's
                // failure is thrown. Any other mode, including null, throws and skips the
                // remaining providers.
                if ( mfAuthenticationMode == MultiFarmAuthMode.ANY ) {
                    // ignore errors querying server level
                } else if ( (mfAuthenticationMode == MultiFarmAuthMode.PRIMARY) && (providerIndex != primaryFarm) ) {
                    // Auth mode is Primary only, and the failure happened on a non-primary farm: ignore it
                } else {
                    // Any other mode, or the failure happened on the primary farm
                    throw ate;
                }
            }
            // The first provider sets the status. Later providers replace it only with a
            // higher-precedence status.
            if ((status == null) || perProviderStatus.isHigherPrecedenceThan(status)) {
                status = perProviderStatus;
            }
            ++providerIndex;
        }
        PerfTimer.record("SimpleAggregator(Complete)");
        // Take into account alternative AccessProvider published resources and Non-XML farms
        // When determining is a farm or farms are unavailable using only the XML item as the indicator.
        if (allProvidersUnavailable && anyProviderResponded) {
            // Example: two providers both throw SourceUnavailableException, so this throws with
            // the first one as the cause. An empty list, or all NOT_APPLICABLE, throws nothing and
            // returns an empty array.
            throw new SourceUnavailableException("No providers returned a result", firstSourceException);
        } else if (noXMLServers && anyProviderResponded) {
            // having no xml servers in the search string is a problem
            throw new SourceIOException("No XML services available.");
        }

        // Resources keep provider order, then each provider's own order. The status is null when
        // there were no providers.
        return new QueryResult((Resource[])resources.toArray(new Resource[0]), status);
    }

    public String getComponentDescription() { return DESCRIPTION; }
    public int getComponentVersionMajor() { return 3; }
    public int getComponentVersionMinor() { return 3; }
    public long getComponentRevision() { return 0; }
    public String getComponentVendor() { return "Citrix Systems Inc."; }

    public Component[] getChildComponents() {
        // Every list element must be a Provider, or toArray fails.
        return (Provider[])providers.toArray(new Provider[0]);
    }

    public void dispose() {
        // Nothing to do
    }

    public MultiFarmAuthMode getMultiFarmAuthenticationMode() {
        return mfAuthenticationMode;
    }

    public void setMultiFarmAuthenticationMode( MultiFarmAuthMode authMode ) {
        mfAuthenticationMode = authMode;
    }


    public void setSuppressDuplicateResources( boolean suppressDuplicateResources ) {
        this.suppressDuplicateResources = suppressDuplicateResources;
    }

    public boolean getSuppressDuplicateResources() {
        return suppressDuplicateResources;
    }

    /**
     * Duplicate key for resources. Folders, and resources with no path, match by Citrix.Id. Others
     * match by display path and display name.
     */
    private class UniqueResourceComparer {
        String id;
        String path;
        String displayName;
        boolean isFolder;

        public UniqueResourceComparer(Resource resource) {
            id = resource.getAttributeString("Citrix.Id");
            if ( null == id ) {
                throw new RuntimeException("Resource with no Citrix.Id attribute");
            }
            path = resource.getAttributeString("Citrix.DisplayPath");
            displayName = resource.getAttributeString("Citrix.DisplayName");
            final String resourceType = resource.getAttributeString("Citrix.ResourceType");
            isFolder = (resourceType != null) && resourceType.equals("Citrix.Folder");
        }

        public boolean equals(Object a) {
            if ( null ==  a || !(a instanceof  UniqueResourceComparer) ) {
                return false;
            } else {
                UniqueResourceComparer cmp = (UniqueResourceComparer)a;
                boolean isIdentical = false;
                if ( null == path || null == cmp.path || isFolder || cmp.isFolder) {
                    // One of the resources does not have a path or is a folder
                    // Compare IDs to determine identicalness
                    isIdentical = id.equals(cmp.id);
                } else {
                    // Compare path and name to determine identicalness
                    isIdentical = (Strings.equals(path, cmp.path) && Strings.equals(displayName, cmp.displayName));
                }
                return isIdentical;
            }
        }

        public int hashCode() {
            // equals matches by id or by path and name, so a resource can equal others through either
            // field: only a constant hash agrees with it, and the set then decides by equals alone.
            return 0;
        }
    }
}
