/*
 * Checks the aggregator from SimpleAggregatorFactory using stub providers that return a fixed
 * result or throw a set exception. The aggregator() helper passes the mode and the duplicate flag
 * straight into a GlobalConfiguration. The find() helper runs one query with an empty Query and
 * Context. The tests pin down merging in provider order, which resources count as duplicates, how
 * source and token failures change the outcome, and what the component reports.
 */
package com.pelvaro.wing.core.simpleaggregator;

import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.Component;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.SourceUnavailableException;
import com.pelvaro.wing.config.GlobalConfiguration;
import com.pelvaro.wing.core.*;
import com.pelvaro.wing.types.MultiFarmAuthMode;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class SimpleAggregatorTest {

    /** Answers with fixed resources and status, or throws its failure. */
    private static class TestProvider implements Provider {
        /**
         * Returned when failure is null; the failure constructor leaves it null.
         */
        QueryResult result;
        Exception failure;
        /**
         * Lets a test prove that a provider was never queried.
         */
        int calls = 0;

        TestProvider(QueryStatus status, Resource... resources) {
            result = new QueryResult(resources, status);
        }

        TestProvider(Exception failure) {
            this.failure = failure;
        }

        public QueryResult findResources(Query query, Context context) throws AccessTokenException, SourceIOException {
            ++calls;
            // AccessTokenException is checked first because it is not a SourceIOException; any
            // other failure is cast and thrown as one.
            if (failure instanceof AccessTokenException) throw (AccessTokenException)failure;
            if (failure != null) throw (SourceIOException)failure;
            return result;
        }

        public String getComponentDescription() { return "Test provider"; }
        public int getComponentVersionMajor() { return 1; }
        public int getComponentVersionMinor() { return 0; }
        public long getComponentRevision() { return 0; }
        public String getComponentVendor() { return "Test"; }
        public Component[] getChildComponents() { return new Component[0]; }
        public void dispose() { }
    }

    /**
     * A null argument is stored as a null value, which getAttributeString reports as null, just
     * like a missing key.
     */
    private static Resource resource(String id, String path, String name, String type) {
        Map attributes = new HashMap();
        attributes.put("Citrix.Id", id);
        attributes.put("Citrix.DisplayPath", path);
        attributes.put("Citrix.DisplayName", name);
        attributes.put("Citrix.ResourceType", type);
        return new Resource(attributes);
    }

    private static Aggregator aggregator(MultiFarmAuthMode mode, boolean suppress, Provider... providers) {
        return new SimpleAggregatorFactory().createAggregator(null, providers, new GlobalConfiguration(mode, suppress), new HashMap());
    }

    private static QueryResult find(MultiFarmAuthMode mode, boolean suppress, Provider... providers) throws Exception {
        return aggregator(mode, suppress, providers).findResources(new Query(), new Context());
    }

    /**
     * JUnit builds a new test instance for each test, so these are never shared between tests.
     */
    private final Resource r1 = resource("1", "P", "One", null), r2 = resource("2", "P", "Two", null);

    @Test
    public void createsAggregatorFromGlobalConfiguration() {
        Provider[] providers = { new TestProvider(QueryStatus.FULL) };
        SimpleAggregator aggregator = (SimpleAggregator)aggregator(MultiFarmAuthMode.PRIMARY, true, providers);
        // The comparison is made against a List, so getSources must keep the given order.
        assertEquals(Arrays.asList(providers), aggregator.getSources());
        assertSame(MultiFarmAuthMode.PRIMARY, aggregator.getMultiFarmAuthenticationMode());
        assertTrue(aggregator.getSuppressDuplicateResources());
    }

    @Test
    public void mergesProvidersInOrderWithHighestStatus() throws Exception {
        Resource r3 = resource("3", "P", "Three", null), r4 = resource("4", "P", "Four", null);
        // r3 comes from a NOT_APPLICABLE provider and is left out. The status is the highest seen:
        // PARTIAL_TEMPORARY (2) beats FULL (1).
        QueryResult result = find(null, false, new TestProvider(QueryStatus.PARTIAL_TEMPORARY, r1, r2),
                new TestProvider(QueryStatus.NOT_APPLICABLE, r3), new TestProvider(QueryStatus.FULL, r4));
        assertArrayEquals(new Resource[] { r1, r2, r4 }, result.getResources());
        assertSame(QueryStatus.PARTIAL_TEMPORARY, result.getStatus());

        // With no providers, the result is an empty array and the status stays null.
        result = find(null, false);
        assertEquals(0, result.getResources().length);
        assertNull(result.getStatus());
    }

    @Test
    public void suppressesDuplicateResourcesWhenSet() throws Exception {
        Resource app = resource("a1", "Office", "Editor", null);
        Resource folder = resource("f1", "Office", "Docs", "Citrix.Folder");
        Resource pathless = resource("p1", null, "Loose", null);
        Resource otherFolder = resource("f2", "Office", "Docs", "Citrix.Folder");
        Resource otherPathless = resource("p2", null, "Loose", null);
        // From the second provider, a2 repeats app's path and name and is dropped. It is built
        // with new String, so the match must use equals. otherFolder repeats folder but is a
        // folder, so it is kept. The second p1 repeats pathless's id and is dropped. otherPathless
        // repeats only a name with a null path, so it is kept.
        Provider[] providers = { new TestProvider(QueryStatus.FULL, app, folder, pathless),
            new TestProvider(QueryStatus.FULL, resource("a2", new String("Office"), new String("Editor"), null),
                    otherFolder, resource("p1", null, "Other", null), otherPathless) };

        assertArrayEquals(new Resource[] { app, folder, pathless, otherFolder, otherPathless }, find(null, true, providers).getResources());
        // Without suppression, all 3 + 4 resources are returned.
        assertEquals(7, find(null, false, providers).getResources().length);
        Resource unnamed = resource("u1", "Tools", null, null);
        // u2 is dropped because null names match each other. a1 is dropped on its repeated id,
        // although its path is null.
        assertArrayEquals(new Resource[] { unnamed, app }, find(null, true, new TestProvider(QueryStatus.FULL, unnamed, app),
                new TestProvider(QueryStatus.FULL, resource("u2", "Tools", null, null), resource("a1", null, "Editor", null))).getResources());
        try {
            // With suppression on, a null id must raise an unchecked exception.
            find(null, true, new TestProvider(QueryStatus.FULL, resource(null, "Office", "Editor", null)));
            fail("a resource without an id must throw");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void reportsSourceFailures() throws Exception {
        // One plain source error still yields the other provider's resources, but the status
        // becomes PARTIAL_TEMPORARY.
        QueryResult result = find(null, false, new TestProvider(new SourceIOException("down")), new TestProvider(QueryStatus.FULL, r1));
        assertArrayEquals(new Resource[] { r1 }, result.getResources());
        assertSame(QueryStatus.PARTIAL_TEMPORARY, result.getStatus());

        SourceUnavailableException first = new SourceUnavailableException("first", null);
        try {
            // When every provider is unavailable, the first provider's failure becomes the cause.
            find(null, false, new TestProvider(first), new TestProvider(new SourceUnavailableException("second", null)));
            fail("all providers unavailable must throw");
        } catch (SourceUnavailableException e) {
            assertEquals("No providers returned a result", e.getMessage());
            assertSame(first, e.getCause());
        }
        try {
            // An unavailable provider mixed with a plain read error yields a plain
            // SourceIOException instead.
            find(null, false, new TestProvider(first), new TestProvider(new SourceIOException("broken")));
            fail("source errors with no applicable provider must throw");
        } catch (SourceIOException e) {
            assertFalse(e instanceof SourceUnavailableException);
            assertEquals("No XML services available.", e.getMessage());
        }
    }

    @Test
    public void appliesMultiFarmAuthenticationMode() throws Exception {
        AccessTokenException refused = new AccessTokenException("refused");
        assertArrayEquals(new Resource[] { r1 }, find(MultiFarmAuthMode.ANY, false,
                new TestProvider(refused), new TestProvider(QueryStatus.FULL, r1)).getResources());
        // Under PRIMARY, a refusal from the second provider, after a NOT_APPLICABLE first one, is
        // skipped.
        assertArrayEquals(new Resource[] { r1 }, find(MultiFarmAuthMode.PRIMARY, false,
                new TestProvider(QueryStatus.NOT_APPLICABLE), new TestProvider(refused), new TestProvider(QueryStatus.FULL, r1)).getResources());

        // A null mode must act like PRIMARY when the first provider refuses.
        MultiFarmAuthMode[] throwingModes = { MultiFarmAuthMode.PRIMARY, null };
        for (int i = 0; i < throwingModes.length; ++i) {
            TestProvider later = new TestProvider(QueryStatus.FULL, r1);
            try {
                find(throwingModes[i], false, new TestProvider(refused), later);
                fail("mode " + throwingModes[i] + " must throw the primary farm's auth failure");
            } catch (AccessTokenException e) {
                // The same instance is rethrown, not wrapped.
                assertSame(refused, e);
            }
            // The query stops at the first provider's refusal.
            assertEquals(0, later.calls);
        }
    }

    @Test
    public void describesComponent() {
        Provider[] providers = { new TestProvider(QueryStatus.FULL), new TestProvider(QueryStatus.FULL) };
        Aggregator aggregator = aggregator(null, false, providers);
        assertEquals("Simple Aggregator", aggregator.getComponentDescription());
        // The component reports version 3.3 and revision 0, and its child components are the
        // providers themselves, in order.
        assertEquals(3, aggregator.getComponentVersionMajor());
        assertEquals(3, aggregator.getComponentVersionMinor());
        assertEquals(0, aggregator.getComponentRevision());
        assertNotNull(aggregator.getComponentVendor());
        assertArrayEquals(providers, aggregator.getChildComponents());
    }
}
