/*
 * Checked exception for a failed cache operation, holding a message and a cause.
 */
package org.jboss.system.cache;

public class CacheException extends Exception
{
	private static final long serialVersionUID = -7535647261790505180L;

	public CacheException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
