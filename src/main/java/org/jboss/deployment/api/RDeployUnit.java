/*
 * Read view of a deployable unit: its URL, path and name, plus a deployed flag that callers can
 * set.
 */
package org.jboss.deployment.api;

import java.net.URL;

public interface RDeployUnit {
    public URL getUrl();

    public String getAbsolutePathName();

    public String getName();

    public boolean isDeployed();

    public void setDeployedFlag(boolean flag);
}
