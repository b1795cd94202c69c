/*
 * Writable search-engine-set node. It exposes its read view and writable parent, can change its
 * second name, and creates or removes engines and subsets by name; failures while creating are
 * reported as DeployException.
 */
package org.jboss.deployment.api;

public interface RwSearchEngineSet extends RSearchEngineSet {
    public RSearchEngineSet getRSearchEngineSet();

    public RwSearchEngineSet getRwParent()
            throws NonExistenceException;

    public void setSecondName(String secondName)
            throws DeployException;

    public RwSearchEngine createSearchEngine(String name)
            throws DeployException;

    public RwSearchEngine removeSearchEngine(String name);

    public RwSearchEngineSet createSubSearchEngineSet(String name)
            throws DeployException;

    public RwSearchEngineSet removeSubSearchEngineSet(String name);
}
