package org.jboss.deployment.api;

public interface RDeploySet {
    public String getName();

    public String getSecondName();

    public String getAbsolutePathName();

    public String getPhysicalPathName();

    /**
     * The controller resolves link-ref paths starting from the set returned here.
     */
    public RDeploySet getRoot();

    public RDeploySet getParent() throws NonExistenceException;

    /**
     * Is any of deploy-units in this node deployed?
     *
     * @return boolean deployed or not
     */
    public boolean isNodeDeployed();

    /**
     * Is this node and all of its sub tree nodes completely deployed?
     *
     * @return boolean deployed or not
     */
    public boolean isTreeDeployed();

    /**
     * Is this node and all of its sub tree nodes completely undeployed?
     *
     * @return boolean undeployed or not
     */
    public boolean isTreeUndeployed();

    /**
     * Each reference names a set that must be deployed, locally or in a store, before this set
     * deploys.
     */
    public RDeployLinkRef[] getLinkRefs();

    public RDeployUnit[] getDeployUnits();

    public RDeployUnit[] getDeployUnits(boolean includeSubSets);

    public RDeploySet[] getSubDeploySets();

    public RDeploySet getSubDeploySet(String name) throws NonExistenceException;

    public void setNodeDeployFlag(boolean flag);

    public String toShowString(String prefix, String indent);
}
