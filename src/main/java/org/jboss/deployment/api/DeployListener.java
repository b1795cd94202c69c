/*
 * Progress callbacks: overall begin and end events for deploy and undeploy, per-set begin and end
 * events keyed by absolute path, and deploy failures.
 */
package org.jboss.deployment.api;

public interface DeployListener {
    public void beginDeploy();

    public void allUnitsDeployed();

    public void beginUnDeploy();

    public void allUnitsUnDeployed();

    public void beginDeploy(String absolutePath);

    public void endDeploy(String absolutePath);

    public void beginUnDeploy(String absolutePath);

    public void endUnDeploy(String absolutePath);

    public void onDeployException(String absolutePath, DeployException exception);
}
