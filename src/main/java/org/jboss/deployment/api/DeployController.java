/*
 * Contract for a controller that deploys and undeploys a tree of units, informs registered
 * listeners of progress, and asks registered query stores what is deployed elsewhere.
 */
package org.jboss.deployment.api;

public interface DeployController {
	public void start() throws DeployException;

	public void stop();
	
	public void addDeployListener(DeployListener listener);
	
	public void removeDeployListener(DeployListener listener);
	
	public void addDeployQueryStore(DeployQueryStore store);
	
	public void removeDeployQueryStore(DeployQueryStore store);
	
	public void deployed(String absolutePathName, String SecondName);
	
	public void toUndeploy(DeployQueryStore store, String absolutePathName, String SecondName);
}
