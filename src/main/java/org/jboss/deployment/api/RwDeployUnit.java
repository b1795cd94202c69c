/*
 * Writable deploy unit that exposes its read view and lets its URL be changed.
 */
package org.jboss.deployment.api;

import java.net.URL;

public interface RwDeployUnit extends RDeployUnit {
    public RDeployUnit getRDeployUnit();

    public void setUrl(URL url) throws DeployException;
}
