package org.jboss.system.ui.sui;

import org.jboss.deployment.api.RDeploySet;
import org.jboss.system.ui.DeployStore;

/**
 * Deployment sets container for server instance, including the
 * deployment sets of peer instances.<br/>
 */
public interface ServerDeployStore extends DeployStore {
  /**
   * Peer instance sets, kept apart from this instance's own sets returned by the inherited
   * getters.
   */
  public RDeploySet[] getPeerUSF();

  public RDeploySet[] getPeerPPUS();

}
