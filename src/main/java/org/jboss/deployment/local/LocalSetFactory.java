package org.jboss.deployment.local;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.RwDeploySet;
import org.jboss.deployment.api.RwSearchEngineSet;
import org.jboss.deployment.api.SetFactory;

/**
 * Makes in-memory root sets: a deploy set named "" at path "/" with the given second name, or an
 * empty search-engine set.
 */
public class LocalSetFactory implements SetFactory
{

	public RwDeploySet createDeploySet(String secondName)
		throws DeployException
	{
		return new LocalDeploySet(secondName);
	}

	public RwSearchEngineSet createSearchEngineSet()
		throws DeployException
	{
		return new LocalSearchEngineSet();
	}
}
