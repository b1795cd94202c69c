/*
 * Read view of a named search engine: its search URL, a recursion flag and name-based URL lookup.
 */
package org.jboss.deployment.api;

import java.net.URL;

public interface RSearchEngine {
    public String getName();

    public String getAbsolutePathName();

    public URL[] search(String name);

    public URL getSearchUrl();

    public boolean isRecursive();
}
