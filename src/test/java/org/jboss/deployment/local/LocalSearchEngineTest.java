/*
 * Checks a search engine inside a search-engine set: how a search URL, a depth flag, an excluded
 * URL and removed URLs change which added URLs a name lookup returns.
 */
package org.jboss.deployment.local;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.jboss.deployment.api.RwSearchEngine;
import org.jboss.deployment.api.RwSearchEngineSet;
import org.junit.Test;

public class LocalSearchEngineTest
{

	/**
	 * Wraps the result in a list so it can be compared in order against an expected list.
	 */
	private static List found(RwSearchEngine engine, String name)
	{
		return Arrays.asList(engine.search(name));
	}

	@Test
	public void searchHonoursDepthExclusionAndRemoval() throws Exception
	{
		RwSearchEngineSet root = new LocalSetFactory().createSearchEngineSet();
		RwSearchEngine engine = root.createSubSearchEngineSet("apps").createSearchEngine("lib");
		assertEquals("/apps/lib", engine.getAbsolutePathName());
		URL direct = new URL("file:/srv/lib/a.jar");
		URL nested = new URL("file:/srv/lib/ext/a.jar");
		engine.elementAdded(direct);
		// The path starts with the same text "/srv/lib" but lies in a different directory, and no
		// search returns it.
		engine.elementAdded(new URL("file:/srv/library/a.jar"));
		engine.elementAdded(nested);
		engine.elementAdded(new URL("file:/srv/lib/b.jar"));
		// No search URL is set yet, so nothing is found even though a.jar was added.
		assertEquals(0, engine.search("a.jar").length);
		// false limits the search to direct children, so the nested ext/a.jar is left out.
		engine.setSearchUrl(new URL("file:/srv/lib"), false);
		assertEquals(Arrays.asList(direct), found(engine, "a.jar"));
		// The base may have a trailing slash or not; with true, nested directories are searched
		// too.
		engine.setSearchUrl(new URL("file:/srv/lib/"), true);
		assertEquals(Arrays.asList(direct, nested), found(engine, "a.jar"));
		engine.addExcludeUrl(new URL("file:/srv/lib/ext/"));
		assertEquals(Arrays.asList(direct), found(engine, "a.jar"));
		// Removal matches a newly built URL that is equal to the one added, not only the same
		// object.
		engine.elementToRemoved(new URL("file:/srv/lib/a.jar"));
		assertEquals(0, engine.search("a.jar").length);
		// true counts engines in nested sets too, here the single engine under apps.
		assertEquals(1, root.getSearchEngines(true).length);
	}
}
