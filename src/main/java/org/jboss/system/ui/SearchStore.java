package org.jboss.system.ui;

import org.jboss.deployment.api.RSearchEngineSet;

/**
 * Search sets container. Extended by <br/>
 * {@link org.jboss.system.ui.sui.ServerSearchStore} for server instance and by <br/>
 * {@link org.jboss.system.ui.cui.ClientSearchStore} for application.
 */
public interface SearchStore {
  /**
   * Each getter returns a single set, not an array as in DeployStore.
   */
  public RSearchEngineSet getPPUS();

  public RSearchEngineSet getUSF();

}
