package org.jboss.system.cache;

/**
 * A node in a tree of caches: named byte-array items plus named child caches, reachable upward
 * through getParent until getRoot.
 */
public interface Cache
{

	public abstract String getAbsolutePathName();

	public abstract String getName();

	public abstract Cache getParent()
		throws NotExistException;

	public abstract Cache getRoot();

	public abstract byte[] getCacheItem(String name)
		throws NotExistException;

	public abstract Cache getSubCache(String name)
		throws NotExistException;

	public abstract Cache[] getSubCaches();

	public abstract String[] listCacheKeys();

	public abstract String[] listSubCacheNames();

	public abstract void createCacheItem(String name, byte[] value)
		throws CacheException;

	public abstract Cache createSubCache(String name)
		throws CacheException;

	public abstract byte[] removeCacheItem(String name);

	public abstract Cache removeSubCache(String name);

	public abstract boolean hasMembers();

	public abstract String toShowString(String base, String tab);
}
