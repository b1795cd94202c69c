/*
 * Checks a local cache tree addressed by slash-separated paths. Item creation makes the middle
 * contexts as it goes, a leading slash resolves from the root, removing an item prunes contexts it
 * leaves empty, and lookups of missing items or removal of the root context fail.
 */
package org.jboss.system.cache.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.jboss.system.cache.CacheContext;
import org.jboss.system.cache.CacheException;
import org.junit.Test;

public class LocalCacheContextTest
{

	@Test
	public void itemsAreCreatedReadAndListedByPath() throws CacheException
	{
		CacheContext root = new LocalCacheContextImpl(new LocalCache());
		// The middle contexts users and alice do not exist yet; they are created on the way to the
		// item.
		root.createCacheItem("users/alice/key", new byte[] {1, -2});
		assertArrayEquals(new byte[] {1, -2}, root.getCacheItem("users/alice/key"));
		CacheContext alice = root.getCacheContext("/users/alice");
		assertArrayEquals(new byte[] {1, -2}, alice.getCacheItem("key"));
		// A path with a leading slash resolves from the root, even when asked of the alice
		// context.
		assertArrayEquals(new byte[] {1, -2}, alice.getCacheItem("/users/alice/key"));
		assertEquals(Arrays.asList("key"), Arrays.asList(alice.listCacheItemNames()));
		assertEquals(Arrays.asList("alice"), Arrays.asList(root.getCacheContext("users").listSubCacheContextNames()));
	}

	@Test
	public void removePrunesEmptiedCaches() throws CacheException
	{
		CacheContext root = new LocalCacheContextImpl(new LocalCache());
		root.createCacheItem("a/b/x", new byte[] {7});
		// Removal returns the stored bytes. It also drops b and then a, since neither holds
		// anything after x is gone.
		assertArrayEquals(new byte[] {7}, root.removeCacheItem("a/b/x"));
		assertEquals(0, root.listSubCacheContextNames().length);
		try
		{
			root.getCacheContext("a");
			fail();
		}
		catch(CacheException expected) { }
	}

	@Test
	public void missingItemAndRootRemovalFail() throws CacheException
	{
		CacheContext root = new LocalCacheContextImpl(new LocalCache());
		root.createCacheContext("a");
		try
		{
			root.getCacheItem("a/missing");
			fail();
		}
		catch(CacheException expected) { }
		// Removing a context that does not exist returns null instead of throwing. Removing ""
		// does throw, since that path names the context the call is made on.
		assertNull(root.removeCacheContext("missing"));
		try
		{
			root.removeCacheContext("");
			fail();
		}
		catch(CacheException expected) { }
	}
}
