/*
 * Implements every DeployListener callback with an empty body, so it can be registered as is to
 * receive events without acting on them. A subclass can override only the callbacks it needs and
 * inherit the rest as no-ops.
 */
package org.jboss.deployment.ctrl;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.DeployListener;

public class DeployEventListener implements DeployListener {
	public void allUnitsDeployed() {
	}

    public void allUnitsUnDeployed() {
    }

    public void beginDeploy() {
    }

    public void beginDeploy(String absolutePath) {
	}

    public void beginUnDeploy() {
    }

    public void beginUnDeploy(String absolutePath) {
	}

    public void endDeploy(String absolutePath) {
	}

    public void endUnDeploy(String absolutePath) {
	}

    public void onDeployException(String absolutePath,
			DeployException exception) {
	}
}
