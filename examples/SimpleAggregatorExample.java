/*
 * Builds two stub farms that always answer FULL with fixed resources and hands them to
 * SimpleAggregatorFactory. It then runs one query and prints each merged resource as display path
 * and name, followed by the merged status. The providers share no state. All merging, ordering and
 * duplicate handling happen inside the aggregator.
 */
import com.pelvaro.wing.Component;
import com.pelvaro.wing.config.GlobalConfiguration;
import com.pelvaro.wing.core.Aggregator;
import com.pelvaro.wing.core.Context;
import com.pelvaro.wing.core.Provider;
import com.pelvaro.wing.core.Query;
import com.pelvaro.wing.core.QueryResult;
import com.pelvaro.wing.core.QueryStatus;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.core.simpleaggregator.SimpleAggregatorFactory;
import com.pelvaro.wing.types.MultiFarmAuthMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries two farms that publish one resource in common and prints the merged result.
 */
public class SimpleAggregatorExample {

    /** A farm that always answers with the same resources. */
    static class FixedProvider implements Provider {
        /**
         * Returned as is on every query, so the query and context are never read.
         */
        private final Resource[] resources;

        FixedProvider(Resource[] resources) {
            this.resources = resources;
        }

        public QueryResult findResources(Query query, Context context) {
            return new QueryResult(resources, QueryStatus.FULL);
        }

        public String getComponentDescription() { return "Fixed farm"; }
        public int getComponentVersionMajor() { return 1; }
        public int getComponentVersionMinor() { return 0; }
        public long getComponentRevision() { return 0; }
        public String getComponentVendor() { return "Example"; }
        public Component[] getChildComponents() { return new Component[0]; }
        public void dispose() { }
    }

    /**
     * Sets the id, display path and display name, the attributes the aggregator's duplicate rules
     * compare.
     */
    static Resource resource(String id, String path, String name) {
        Map attributes = new HashMap();
        attributes.put("Citrix.Id", id);
        attributes.put("Citrix.DisplayPath", path);
        attributes.put("Citrix.DisplayName", name);
        return new Resource(attributes);
    }

    public static void main(String[] args) throws Exception {
        Provider[] farms = new Provider[] {
            new FixedProvider(new Resource[] { resource("a1", "Office", "Editor"), resource("a2", "Office", "Mail") }),
            new FixedProvider(new Resource[] { resource("b1", "Office", "Editor"), resource("b2", "Tools", "Terminal") })
        };
        // No environment adaptor is needed, so null is passed. Duplicate suppression is on, so b1,
        // which repeats a1's path and name, is dropped, as the aggregator tests expect.
        Aggregator aggregator = new SimpleAggregatorFactory().createAggregator(null, farms,
                new GlobalConfiguration(MultiFarmAuthMode.PRIMARY, true), new HashMap());
        QueryResult result = aggregator.findResources(new Query(), new Context());
        Resource[] resources = result.getResources();
        for (int i = 0; i < resources.length; ++i) {
            System.out.println(resources[i].getAttributeString("Citrix.DisplayPath") + "/"
                    + resources[i].getAttributeString("Citrix.DisplayName"));
        }
        // Both farms answer FULL, so the merged status printed is FULL.
        System.out.println("Status: " + result.getStatus());
    }
}
