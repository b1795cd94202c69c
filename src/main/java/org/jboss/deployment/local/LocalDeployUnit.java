package org.jboss.deployment.local;

import java.io.Serializable;
import java.net.URL;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.RDeployUnit;
import org.jboss.deployment.api.RwDeployUnit;

/**
 * One unit of a LocalDeploySet. Its URL is null until set, and its deployed flag is flipped by the
 * UnitDeployer.
 */
public class LocalDeployUnit implements RwDeployUnit, Serializable
{

	private static final long serialVersionUID = 1L;
	private String name;
	private LocalDeploySet set;
	private URL url;
	private boolean deployed;

	public LocalDeployUnit(String name, LocalDeploySet set)
		throws DeployException
	{
		if(!LocalDeploySet.isNameValid(name))
			throw new DeployException((new StringBuffer(LocalDeploySet.INVALID_NAME)).append(name).toString(), null);
		this.name = name;
		this.set = set;
		url = null;
		deployed = false;
	}

	/**
	 * The set's path, "/" and the name: "/ear/core.jar", or "/core.jar" on a root.
	 */
	public String getAbsolutePathName()
	{
		return LocalDeploySet.childPath(set.getAbsolutePathName(), name);
	}

	public String getName()
	{
		return name;
	}

	public URL getUrl()
	{
		return url;
	}

	public void setUrl(URL url)
		throws DeployException
	{
		if(url == null)
			throw new DeployException((new StringBuffer("invalid url, unit = ")).append(getAbsolutePathName()).toString(), null);
		this.url = url;
	}

	public boolean isDeployed()
	{
		return deployed;
	}

	public void setDeployedFlag(boolean flag)
	{
		deployed = flag;
	}

	public RDeployUnit getRDeployUnit()
	{
		return this;
	}
}
