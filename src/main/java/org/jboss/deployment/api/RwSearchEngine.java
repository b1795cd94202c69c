/*
 * Writable search engine: sets its search URL and recursion, adds excluded URLs, and takes added
 * or to-be-removed element URLs.
 */
package org.jboss.deployment.api;

import java.net.URL;

public interface RwSearchEngine extends RSearchEngine {
    public RSearchEngine getRSearchEngine();

    public void setSearchUrl(URL url, boolean recursive);

    public void addExcludeUrl(URL url);

    public void elementAdded(URL url);

    public void elementToRemoved(URL url);
}
