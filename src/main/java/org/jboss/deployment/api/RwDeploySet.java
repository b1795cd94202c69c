/*
 * Writable deploy-set node. It exposes its read view and writable parent, can change its second
 * name, and can add or clear link references. It also creates and removes units and subsets by
 * name; failures while creating are reported as DeployException.
 */
package org.jboss.deployment.api;

public interface RwDeploySet extends RDeploySet {
    public RDeploySet getRDeploySet();

    public RwDeploySet getRwParent()
            throws NonExistenceException;

    public void setSecondName(String secondName)
            throws DeployException;

    public void addLinkRef(String absolutePathName, String secondName)
            throws DeployException;

    public void removeAllLinkRefs();

    /**
     * @param name, Unit name
     */
    public RwDeployUnit createDeployUnit(String name)
            throws DeployException;

    /**
     * @param name, Unit name
     * @return RwDeployUnit, removed deploy-unit
     */
    public RwDeployUnit removeDeployUnit(String name);

    public RwDeploySet createSubDeploySet(String name, String secondName)
            throws DeployException;

    public RwDeploySet removeSubDeploySet(String name);
}
