package org.jboss.system.ui;

/**
 * Application system access exception <br/>
 * to be used directly by application and OIS8
 * <br/>
 */
public class SystemException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * This is the only constructor, so every throw must give both a message and a cause. The cause
   * may be null.
   */
  public SystemException(String message, Throwable cause) {
    super(message, cause);
  }
}
