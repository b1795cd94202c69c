/*
 * Checked exception that StringStatement raises for a malformed expression.
 */
package org.jboss.system.reg.local;

public class WrongArgumentException extends Exception {
     
		private static final long serialVersionUID = 1L;
      
    public WrongArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
    
}
