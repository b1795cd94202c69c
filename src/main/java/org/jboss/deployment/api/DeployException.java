/*
 * Checked exception with message and cause, thrown when deploying a unit or changing a set fails.
 */
package org.jboss.deployment.api;

public class DeployException extends Exception {
    private static final long serialVersionUID = -6460525077815790194L;

    public DeployException(String message, Throwable cause) {
        super(message, cause);
    }
}
