/*
 * Checked exception reporting that a requested cache node or item is absent.
 */
package org.jboss.system.cache;

public class NotExistException extends Exception
{
	private static final long serialVersionUID = -6621553347766971294L;

	public NotExistException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
