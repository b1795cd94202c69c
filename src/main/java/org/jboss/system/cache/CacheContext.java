package org.jboss.system.cache;

/**
 * Path view over a cache tree. Names are separated by '/'. A leading '/' resolves from the root;
 * other paths resolve from this context.
 */
public interface CacheContext
{

	public abstract CacheContext getRootContext();

	public abstract CacheContext getParentContext()
		throws CacheException;

	public abstract CacheContext getCacheContext(String pathName)
		throws CacheException;

	public abstract byte[] getCacheItem(String pathName)
		throws CacheException;

	public abstract String[] listCacheItemNames();

	public abstract String[] listSubCacheContextNames();

	public abstract CacheContext createCacheContext(String pathName)
		throws CacheException;

	public abstract void createCacheItem(String pathName, byte[] value)
		throws CacheException;

	public abstract CacheContext removeCacheContext(String pathName)
		throws CacheException;

	public abstract byte[] removeCacheItem(String pathName);
}
