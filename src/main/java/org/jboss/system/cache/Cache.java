/*
 * Declares one node of a named cache tree. Byte-array items and child caches are looked up,
 * created and removed by name, and a node can reach its parent and root and render itself as text.
 */
package org.jboss.system.cache;

public interface Cache
{

	public String getAbsolutePathName();

	public String getName();

	public Cache getParent()
		throws NotExistException;

	public Cache getRoot();

	public byte[] getCacheItem(String name)
		throws NotExistException;

	public Cache getSubCache(String name)
		throws NotExistException;

	public Cache[] getSubCaches();

	public String[] listCacheKeys();

	public String[] listSubCacheNames();

	public void createCacheItem(String name, byte[] value)
		throws CacheException;

	public Cache createSubCache(String name)
		throws CacheException;

	public byte[] removeCacheItem(String name);

	public Cache removeSubCache(String name);

	public boolean hasMembers();

	public String toShowString(String base, String tab);
}
