package org.jboss.deployment.local;

import java.io.Serializable;

import org.jboss.deployment.api.RDeployLinkRef;

/**
 * A link from a deploy set to the set at an absolute path whose second name fits the pattern.
 */
public class LocalDeployLinkRef implements RDeployLinkRef, Serializable
{

	private static final long serialVersionUID = 1L;
	private String absolutePathName;
	private String secondName;

	public LocalDeployLinkRef(String absolutePathName, String secondName)
	{
		this.absolutePathName = absolutePathName;
		this.secondName = secondName;
	}

	public String getAbsolutePathName()
	{
		return absolutePathName;
	}

	public String getSecondName()
	{
		return secondName;
	}
}
