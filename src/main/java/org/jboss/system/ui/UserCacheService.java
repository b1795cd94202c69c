package org.jboss.system.ui;

/**
 * Write-access cache (for user or new kernel level service)<br/>
 * Read only access guards provided by prohibit modify <br/>
 */
public interface UserCacheService extends KernelCacheService {
  /**
   * Read-only guard over the write methods inherited from KernelCacheService; no call to lift it
   * is declared.
   */
  public void prohibitModify();
}
