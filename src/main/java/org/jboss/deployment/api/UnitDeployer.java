/*
 * Deploys and undeploys single units and keeps separate deploy and undeploy counters, which
 * callers reset and then read back after a pass.
 */
package org.jboss.deployment.api;

public interface UnitDeployer {
    public void deploy(RDeployUnit sdu) throws DeployException;

    public void undeploy(RDeployUnit sdu);

    public void resetDeployCounter();

    public void resetUndeployCounter();

    public void resetAllCounters();

    public long getDeployCounter();

    public long getUndeployCounter();
}
