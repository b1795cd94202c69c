package org.jboss.system.ui;

import org.jboss.deployment.api.RDeploySet;

/**
 * Deployment sets container. Extended by <br/>
 * {@link org.jboss.system.ui.sui.ServerDeployStore} for server instance and by <br/>
 * {@link org.jboss.system.ui.cui.ClientDeployStore} for application.
 */
public interface DeployStore {
  /**
   * Returns arrays, whereas SearchStore returns a single set for USF and PPUS.
   */
  public RDeploySet[] getUSF();

  public RDeploySet[] getPPUS();

}
