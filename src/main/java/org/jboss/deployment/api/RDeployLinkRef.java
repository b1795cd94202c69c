/*
 * Reference from a deploy set to another set, given by absolute path and second name.
 */
package org.jboss.deployment.api;

public interface RDeployLinkRef {
    public String getAbsolutePathName();

    public String getSecondName();
}
