package org.jboss.system.ui;

/**
 * User implemented maintenance operation.<br/>
 * The framework supplies a {@link org.jboss.system.ui.MaintContext MaintContext}
 * through which the worker accesses cache, configuration and paths.
 */
public interface MaintWorker {
  /**
   * All cache, configuration and path access goes through ctx, and failures surface as
   * SystemException.
   */
  public void doWork(MaintContext ctx) throws SystemException;

}
