package org.jboss.system.ui.sui;

import org.jboss.deployment.api.RSearchEngineSet;
import org.jboss.system.ui.SearchStore;

/**
 * For server here access to global search engines, layered of inter-peer search engine, runs.<br/>
 * See {@link org.jboss.deployment.api.SearchEngine SearchEngine }
 * or {@link org.jboss.deployment.api.RSearchEngine RSearchEngine }<br/>
 */
public interface ServerSearchStore extends SearchStore {
  /**
   * The global sets sit beside the inherited per-instance getPPUS and getUSF, and each returns a
   * single set.
   */
  public RSearchEngineSet getGlobalPPUS();

  public RSearchEngineSet getGlobalUSF();

}
