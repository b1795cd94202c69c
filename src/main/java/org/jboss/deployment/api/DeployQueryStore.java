/*
 * Named source that reports which second names are deployed under an absolute path name.
 */
package org.jboss.deployment.api;

public interface DeployQueryStore {
    public String getName();

    public String[] getDeployedSecondNames(String absolutePathName);

    public boolean isDeployed(String absolutePathName, String secondName);
}
