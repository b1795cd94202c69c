/*
 * Resolves slash-separated paths over a tree of Cache nodes. Each call splits the path, steps into
 * the first child and recurses on the rest with a new context from the subclass's create factory,
 * while a leading "/" restarts at the root. Every context wraps one node (server) and an optional
 * fallback context (link) that all derived contexts inherit. Only the public getCacheItem consults
 * link. Create operations add missing intermediate nodes, and removeCacheItem prunes nodes it
 * leaves empty.
 */
package org.jboss.system.cache.local;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.jboss.system.cache.Cache;
import org.jboss.system.cache.CacheContext;
import org.jboss.system.cache.CacheException;
import org.jboss.system.cache.NotExistException;

public abstract class LocalCacheContext
	implements CacheContext
{

	private Cache server;
	/**
	 * Optional fallback context, passed unchanged to every context created from this one; null
	 * means no fallback.
	 */
	private CacheContext link;

	/**
	 * A null node is replaced by a new empty root LocalCache, so server is never null afterwards.
	 */
	public LocalCacheContext(Cache server)
	{
		this.server = server;
		if(this.server == null)
			this.server = new LocalCache();
	}

	public LocalCacheContext(Cache server, CacheContext link)
	{
		this(server);
		this.link = link;
	}

	/**
	 * Factory behind every derived context, so navigation keeps the concrete subclass type.
	 */
	protected abstract LocalCacheContext create(Cache server, CacheContext link);

	public CacheContext getRootContext()
	{
		return create(server.getRoot(), link);
	}

	/**
	 * After a local miss with a link set, the path is rewritten relative to the link's top: at
	 * node "/a/", the path "b/c" becomes "/a/b/c" and then "a/b/c", while "/x" becomes "x".
	 */
	public byte[] getCacheItem(String pathName) throws CacheException
	{
		try
		{
			return getCacheItem(pathName, false);
		}
		catch(CacheException e)
		{
			if(link != null)
			{
				if(pathName.startsWith("/"))
				{
					pathName = pathName.substring(1);
				}
				else
				{
					pathName = server.getAbsolutePathName() + pathName;
					pathName = pathName.substring(1);
				}
				return link.getCacheItem(pathName);
			} else
			{
				throw e;
			}
		}
	}

	/**
	 * Worker behind getCacheItem: resolves the first segment here and hands the rest to a context
	 * on that child.
	 */
	private byte[] getCacheItem(String pathName, boolean resolve) throws CacheException
	{
		if(pathName.startsWith("/"))
		{
			LocalCacheContext ctx = create(server.getRoot(), link);
			return ctx.getCacheItem(pathName.substring(1), resolve);
		}
		// StringTokenizer drops empty segments, so "a//b/" yields just a and b.
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		String tokens[] = (String[])list.toArray(new String[list.size()]);
		if(tokens.length == 0)
			throw new CacheException("item '" + pathName + "' not exist", null);
		if(tokens.length == 1)
			try
			{
				return server.getCacheItem(tokens[0]);
			}
			catch(NotExistException e)
			{
				throw new CacheException("item '" + pathName + "' not exist", e);
			}
		try
		{
			// A missing child becomes a CacheException, which lets the public getCacheItem try the
			// link.
			Cache sub = server.getSubCache(tokens[0]);
			LocalCacheContext ctx = create(sub, link);
			String left = "";
			// Rejoins the remaining segments with single slashes, so "a/b/c" steps into a with
			// remainder "b/c".
			for(int i = 1; i < tokens.length; i++)
				if(i == tokens.length - 1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";
			return ctx.getCacheItem(left, resolve);
		}
		catch(NotExistException e)
		{
			throw new CacheException("item '" + pathName + "' not exist", e);
		}
	}

	/**
	 * The root's NotExistException is rethrown as a CacheException without a cause.
	 */
	public CacheContext getParentContext() throws CacheException
	{
		try
		{
			return create(server.getParent(), link);
		}
		catch(NotExistException e)
		{
			throw new CacheException("this is root!", null);
		}
	}

	public CacheContext getCacheContext(String pathName) throws CacheException
	{
		if(pathName.startsWith("/"))
		{
			LocalCacheContext ctx = create(server.getRoot(), link);
			return ctx.getCacheContext(pathName.substring(1));
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		String tokens[] = (String[])list.toArray(new String[list.size()]);
		// An empty remainder returns this same object, so "/" yields the root context built just
		// above.
		if(tokens.length == 0)
			return this;
		if(tokens.length == 1)
			try
			{
				Cache sub = server.getSubCache(tokens[0]);
				return create(sub, link);
			}
			catch(NotExistException e)
			{
				throw new CacheException("", e);
			}
		try
		{
			Cache sub = server.getSubCache(tokens[0]);
			LocalCacheContext ctx = create(sub, link);
			String left = "";
			for(int i = 1; i < tokens.length; i++)
				if(i == tokens.length - 1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";

			return ctx.getCacheContext(left);
		}
		catch(NotExistException e)
		{
			throw new CacheException("", e);
		}
	}

	public String[] listCacheItemNames()
	{
		return server.listCacheKeys();
	}

	public String[] listSubCacheContextNames()
	{
		return server.listSubCacheNames();
	}

	/**
	 * Existing nodes along the path are reused and missing ones created, and the result is a
	 * context on the last node.
	 */
	public CacheContext createCacheContext(String pathName) throws CacheException
	{
		if(pathName.startsWith("/"))
		{
			LocalCacheContext ctx = create(server.getRoot(), link);
			return ctx.createCacheContext(pathName.substring(1));
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		String tokens[] = (String[])list.toArray(new String[list.size()]);
		if(tokens.length == 0)
			return this;
		if(tokens.length == 1)
		{
			Cache sub = null;
			try
			{
				sub = server.getSubCache(tokens[0]);
			}
			catch(NotExistException e)
			{
				// createSubCache rejects a segment such as "\", and its CacheException propagates.
				sub = server.createSubCache(tokens[0]);
			}
			return create(sub, link);
		} else
		{
			String left = "";
			for(int i = 1; i < tokens.length; i++)
				if(i == tokens.length - 1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";

			Cache sub = null;
			try
			{
				sub = server.getSubCache(tokens[0]);
			}
			catch(NotExistException e)
			{
				sub = server.createSubCache(tokens[0]);
			}
			LocalCacheContext ctx = create(sub, link);
			return ctx.createCacheContext(left);
		}
	}

	/**
	 * Missing intermediate nodes are created, and the last segment's value replaces any existing
	 * one.
	 */
	public void createCacheItem(String pathName, byte value[]) throws CacheException
	{
		if(pathName.startsWith("/"))
		{
			LocalCacheContext ctx = create(server.getRoot(), link);
			ctx.createCacheItem(pathName.substring(1), value);
			return;
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		String tokens[] = (String[])list.toArray(new String[list.size()]);
		if(tokens.length == 0)
			throw new CacheException("invalid name!", new Exception());
		if(tokens.length == 1)
			server.createCacheItem(tokens[0], value);
		else
		{
			String left = "";
			for(int i = 1; i < tokens.length; i++)
				if(i == tokens.length - 1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";

			Cache sub = null;
			try
			{
				sub = server.getSubCache(tokens[0]);
			}
			catch(NotExistException e)
			{
				sub = server.createSubCache(tokens[0]);
			}
			LocalCacheContext ctx = create(sub, link);
			ctx.createCacheItem(left, value);
		}
	}

	/**
	 * Detaches the named subtree and returns a context on it; the detached node becomes its own
	 * root. An empty path detaches this node from its parent, which fails on the root. A missing
	 * node yields null, not an exception.
	 */
	public CacheContext removeCacheContext(String pathName) throws CacheException
	{
		if(pathName.startsWith("/"))
		{
			LocalCacheContext ctx = create(server.getRoot(), link);
			return ctx.removeCacheContext(pathName.substring(1));
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		String tokens[] = (String[])list.toArray(new String[list.size()]);
		if(tokens.length == 0)
		{
			try
			{
				Cache parent = server.getParent();
				// With LocalCache nodes the detached node is reset to a root, so this context's
				// own path becomes "/".
				return create(parent.removeSubCache(server.getName()), link);
			}
			catch(NotExistException e)
			{
				throw new CacheException("can't remove root!", null);
			}
		}
		if(tokens.length == 1)
		{
			Cache removed = server.removeSubCache(tokens[0]);
			return removed == null ? null : create(removed, link);
		} else
		{
			String left = "";
			for(int i = 1; i < tokens.length; i++)
				if(i == tokens.length - 1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";

			Cache sub = null;
			try
			{
				sub = server.getSubCache(tokens[0]);
				LocalCacheContext ctx = create(sub, link);
				return ctx.removeCacheContext(left);
			}
			catch(NotExistException e)
			{
				return null;
			}
		}
	}

	/**
	 * Returns the removed array, or null when the path is empty or any step is missing.
	 */
	public byte[] removeCacheItem(String pathName)
	{
		if(pathName.startsWith("/"))
		{
			LocalCacheContext ctx = create(server.getRoot(), link);
			return ctx.removeCacheItem(pathName.substring(1));
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		String tokens[] = (String[])list.toArray(new String[list.size()]);
		if(tokens.length == 0)
			return null;
		if(tokens.length == 1)
		{
			// Pruning runs even when nothing was removed. Removing the only item of /a/b, where a
			// holds nothing else, detaches b, then a, and stops at the root, whose getParent
			// throws.
			byte rtn[] = server.removeCacheItem(tokens[0]);
			Cache current = server;
			// prune emptied caches upwards until a non-empty one or the root is reached
			while(!current.hasMembers())
			{
				try
				{
					Cache parent = current.getParent();
					parent.removeSubCache(current.getName());
					current = parent;
				}
				catch(NotExistException ignore)
				{
					break;
				}
			}

			return rtn;
		} else
		{
			String left = "";
			for(int i = 1; i < tokens.length; i++)
				if(i == tokens.length - 1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";

			try
			{
				Cache sub = server.getSubCache(tokens[0]);
				LocalCacheContext ctx = create(sub, link);
				return ctx.removeCacheItem(left);
			}
			catch(NotExistException e)
			{
				return null;
			}
		}
	}

	public String toString()
	{
		// Always prints the whole tree from the root, whatever node this context is on.
		return server.getRoot().toShowString("  ", "  ");
	}
}
