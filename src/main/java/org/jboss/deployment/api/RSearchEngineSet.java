/*
 * Read view of a tree of search-engine sets. Each node has a name, second name and absolute path,
 * can reach its root and parent, and lists its own engines, optionally with those of its subsets,
 * and its child sets. A node can also render itself as text.
 */
package org.jboss.deployment.api;

public interface RSearchEngineSet {
    public String getName();

    public String getSecondName();

    public String getAbsolutePathName();

    public RSearchEngineSet getRoot();

    public RSearchEngineSet getParent()
            throws NonExistenceException;

    public RSearchEngine[] getSearchEngines();

    public RSearchEngine[] getSearchEngines(boolean includeSubSet);

    public RSearchEngineSet[] getSubSearchEngineSets();

    public RSearchEngineSet getSubSearchEngineSet(String name)
            throws NonExistenceException;

    public String toShowString(String prefix, String siffix);
}
