/*
 * Creates new writable root deploy sets with a given second name, and new search-engine sets.
 */
package org.jboss.deployment.api;

public interface SetFactory {
    public RwDeploySet createDeploySet(String secondName)
            throws DeployException;

    public RwSearchEngineSet createSearchEngineSet()
            throws DeployException;
}
