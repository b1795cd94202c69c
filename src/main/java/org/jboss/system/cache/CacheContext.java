/*
 * Declares path-addressed access to a cache tree. A context reaches items and nested contexts by
 * path name, creates or removes them, lists the names at its own level, and steps to the root or
 * parent context.
 */
package org.jboss.system.cache;

public interface CacheContext
{

	public CacheContext getRootContext();

	public CacheContext getParentContext()
		throws CacheException;

	public CacheContext getCacheContext(String pathName)
		throws CacheException;

	public byte[] getCacheItem(String pathName)
		throws CacheException;

	public String[] listCacheItemNames();

	public String[] listSubCacheContextNames();

	public CacheContext createCacheContext(String pathName)
		throws CacheException;

	public void createCacheItem(String pathName, byte[] value)
		throws CacheException;

	public CacheContext removeCacheContext(String pathName)
		throws CacheException;

	public byte[] removeCacheItem(String pathName);
}
