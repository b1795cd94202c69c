/*
 * Concrete context whose factory builds instances of itself carrying the link; only the
 * one-argument constructor is public, so outside code starts without a link.
 */
package org.jboss.system.cache.local;

import org.jboss.system.cache.Cache;
import org.jboss.system.cache.CacheContext;

public class LocalCacheContextImpl extends LocalCacheContext
{

	public LocalCacheContextImpl(Cache server)
	{
		super(server);
	}

	private LocalCacheContextImpl(Cache server, CacheContext link)
	{
		super(server, link);
	}

	protected LocalCacheContext create(Cache server, CacheContext link)
	{
		return new LocalCacheContextImpl(server, link);
	}
}
