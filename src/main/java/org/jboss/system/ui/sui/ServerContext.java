package org.jboss.system.ui.sui;

import org.jboss.system.ui.SystemContext;

/**
 * Extension of {@link org.jboss.system.ui.SystemContext SystemContext} for server instance.<br/>
 * {@link org.jboss.system.ui.cui.ClientContext ClientContext} for application and<br/>
 * {@link org.jboss.system.ui.sui.ServerContext ServerContext} for server instance - these are based<br/>
 * on {@link org.jboss.system.ui.SystemContext SystemContext} and provide server/application <br/>
 * context data and server path data (configuration folders, repositories etc.) from server site or for application.<br/>
 * <br/>
 */
public interface ServerContext extends SystemContext {

  /**
   * Adds server-wide paths to the inherited SystemContext getters, and like them none declares a
   * checked exception.
   */
  public String getGConfigPath();

  public String getGlobalDeployPath();

  public String getGlobalRuntimePath();

  public String getGlobalTempPath();

  public String getProcessDeployPath();

}
