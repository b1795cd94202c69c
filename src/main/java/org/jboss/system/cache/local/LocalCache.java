/*
 * Holds one node of an in-memory cache tree. Byte-array items and child nodes live in two
 * Hashtables keyed by name, and each child keeps a reference to its parent, so the absolute path
 * and the root are found by walking upward. The no-argument constructor makes a root,
 * createSubCache builds and registers children, and removeSubCache turns a detached child back
 * into a root. Listings follow the Hashtables' key enumeration order.
 */
package org.jboss.system.cache.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jboss.system.cache.Cache;
import org.jboss.system.cache.CacheException;
import org.jboss.system.cache.NotExistException;

public class LocalCache implements Cache, Serializable
{

	private static final long serialVersionUID = 6816957771502208270L;
	protected static final String INVALID_NAME = "invalid name, name = ";
	protected static final String INVALID_PARENT = "invalid parent, parent = ";
	/**
	 * True for a root node; getName, getAbsolutePathName, getParent and getRoot branch on this
	 * flag, not on parent being null.
	 */
	private boolean isRoot;
	private String name;
	private LocalCache parent;
	/**
	 * Maps item name to byte array; the array is stored by reference.
	 */
	private Hashtable itemTable;
	private Hashtable subSetTable;

	public LocalCache()
	{
		itemTable = new Hashtable();
		subSetTable = new Hashtable();
		isRoot = true;
		name = "";
		parent = null;
	}

	/**
	 * Validates the name and links to the parent but does not register in the parent's
	 * subSetTable; only createSubCache does that, so listings see only children made there.
	 */
	public LocalCache(String name, LocalCache parent)
		throws CacheException
	{
		itemTable = new Hashtable();
		subSetTable = new Hashtable();
		isRoot = false;
		if(isNameValid(name))
			this.name = name;
		else
			throw new CacheException(INVALID_NAME + name, new Exception());
		if(parent != null)
			this.parent = parent;
		else
			throw new CacheException(INVALID_PARENT + "null", new Exception());
	}

	/**
	 * Recursive: the root yields "/" and each level appends its name and a slash, so child b under
	 * child a of the root gives "/" then "/a/" then "/a/b/".
	 */
	public String getAbsolutePathName()
	{
		if(isRoot)
			return "/";
		else
			return parent.getAbsolutePathName() + name + "/";
	}

	public String getName()
	{
		if(isRoot)
			return "";
		else
			return name;
	}

	public Cache getParent()
		throws NotExistException
	{
		if(isRoot)
			throw new NotExistException("this is root!", null);
		else
			return parent;
	}

	/**
	 * Climbs parent links recursively until a node flagged as root is reached.
	 */
	public Cache getRoot()
	{
		if(isRoot)
			return this;
		else
			return parent.getRoot();
	}

	public void createCacheItem(String name, byte value[])
		throws CacheException
	{
		// Any non-null name is accepted and an existing value is replaced; Hashtable throws
		// NullPointerException for a null name or value.
		itemTable.put(name, value);
	}

	public Cache createSubCache(String name)
		throws CacheException
	{
		if(!isNameValid(name))
			throw new CacheException(INVALID_NAME + name, new Exception());
		// An existing child of that name is returned as is, so repeated calls give the same node.
		if(subSetTable.containsKey(name))
			return (LocalCache)subSetTable.get(name);
		LocalCache subSet = new LocalCache(name, this);
		subSetTable.put(name, subSet);
		return subSet;
	}

	/**
	 * Absence is reported by exception, never by a null return.
	 */
	public byte[] getCacheItem(String name)
		throws NotExistException
	{
		Object obj = itemTable.get(name);
		if(obj == null)
			throw new NotExistException("item \"" + name + "\" not exist!", null);
		else
			return (byte[])obj;
	}

	public Cache getSubCache(String name)
		throws NotExistException
	{
		Object obj = subSetTable.get(name);
		if(obj == null)
			throw new NotExistException("sub reg \"" + name + "\" not exist!", null);
		else
			return (Cache)obj;
	}

	public Cache[] getSubCaches()
	{
		Enumeration keys = subSetTable.keys();
		// The array is sized from the table, then filled in enumeration order.
		Cache subSets[] = new Cache[subSetTable.size()];
		int i = 0;
		for(; keys.hasMoreElements(); i++)
		{
			String name = (String)keys.nextElement();
			LocalCache set = (LocalCache)subSetTable.get(name);
			subSets[i] = set;
		}

		return subSets;
	}

	public String[] listCacheKeys()
	{
		ArrayList list = new ArrayList();
		for(Enumeration keys = itemTable.keys(); keys.hasMoreElements();)
		{
			String key = (String)keys.nextElement();
			list.add(key);
		}

		return (String[])list.toArray(new String[list.size()]);
	}

	public String[] listSubCacheNames()
	{
		ArrayList list = new ArrayList();
		for(Enumeration keys = subSetTable.keys(); keys.hasMoreElements();)
		{
			String key = (String)keys.nextElement();
			list.add(key);
		}

		return (String[])list.toArray(new String[list.size()]);
	}

	public byte[] removeCacheItem(String name)
	{
		// Returns the removed array, or null when no item had that name.
		return (byte[])itemTable.remove(name);
	}

	/**
	 * The detached child becomes a standalone root: its path turns into "/" and its getParent
	 * throws. An unknown name changes nothing and yields null.
	 */
	public Cache removeSubCache(String name)
	{
		LocalCache removed = (LocalCache)subSetTable.remove(name);
		if(removed == null)
			return null;
		removed.isRoot = true;
		removed.name = "";
		removed.parent = null;
		return removed;
	}

	/**
	 * LocalCacheContext.removeCacheItem uses this to decide whether to prune a node.
	 */
	public boolean hasMembers()
	{
		if(itemTable.size() > 0)
			return true;
		return subSetTable.size() > 0;
	}

	/**
	 * Renders this node, then each child with base grown by one tab; each item prints its length
	 * and every byte as a signed decimal, so item k = {1,2} with base "" and tab "  " prints "  k
	 * = [2] {1,2,}".
	 */
	public String toShowString(String base, String tab)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(base + getClass().getName() + "\n");
		sb.append(base + "--------------------------------------------------\n");
		sb.append(base + "name: " + getName() + "\n");
		sb.append(base + "items:\n");
		String units[] = listCacheKeys();
		for(int i = 0; i < units.length; i++)
			try
			{
				byte v[] = getCacheItem(units[i]);
				sb.append(base + tab + units[i] + " = [" + v.length + "] {");
				for(int n = 0; n < v.length; n++)
					sb.append(v[n] + ",");

				sb.append("}\n");
			}
			catch(NotExistException ignore) { }

		sb.append(base + "subsets:\n");
		Cache subs[] = getSubCaches();
		for(int i = 0; i < subs.length; i++)
			sb.append(subs[i].toShowString(base + tab, tab));

		return sb.toString();
	}

	/**
	 * Rejects only null, "", "/" and "\"; a name such as "a/b" still passes.
	 */
	protected static boolean isNameValid(String name)
	{
		if(name == null || name.equals("") || name.equals("/") || name.equals("\\"))
			return false;
		else
			return true;
	}

}
