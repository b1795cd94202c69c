/*
 * Checked exception with message and cause, thrown when a requested parent or named subset is
 * absent.
 */
package org.jboss.deployment.api;

public class NonExistenceException extends Exception {
    private static final long serialVersionUID = 1L;

    public NonExistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
