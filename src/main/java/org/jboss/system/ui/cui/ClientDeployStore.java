package org.jboss.system.ui.cui;

import org.jboss.system.ui.DeployStore;

/**
 * Deployment sets container for application.
 */
public interface ClientDeployStore extends DeployStore {
}
