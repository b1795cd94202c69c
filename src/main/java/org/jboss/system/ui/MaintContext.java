package org.jboss.system.ui;

/**
 * Maintenance access context. Used by
 * {@link org.jboss.system.ui.MaintWorker MaintWorker} (for application/server instance)
 * to access application/server cache, configuration, paths etc.<br/>
 * {@link org.jboss.system.ui.MaintContext#resolveConfig(String)} execute full configuration rule analysis
 * and resolves given parameter name (used by protected <br/>
 * {@link org.jboss.protect.api.ConfigService ConfigService}).
 * <br/>
 */
public interface MaintContext {

  /**
   * Cache and configuration writes and reads go through this context and report failure as
   * SystemException.
   */
  public void createCacheItem(String name, byte[] data) throws SystemException;

  public void createConfigItem(String name, String value) throws SystemException;

  public byte[] getCacheItem(String name) throws SystemException;

  public String getConfigItem(String name) throws SystemException;

  /**
   * Returns the value without the full rule analysis that resolveConfig performs.
   */
  public String getConfigItemRaw(String name) throws SystemException;

  /**
   * The directory getters declare no checked exception, so they cannot report a failed lookup that
   * way.
   */
  public String getDirBsfServices();

  public String getDirPPUs();

  public String getDirTemp();

  public String getInstanceName();

  public String[] listCacheItemNames(String path) throws SystemException;

  public String[] listConfigItemNames(String path) throws SystemException;

  public String[] listSubCacheNames(String path) throws SystemException;

  public String[] listSubConfigCtxNames(String path) throws SystemException;

  public byte[] removeCacheItem(String fullPath) throws SystemException;

  /**
   * Declared without SystemException, unlike the other mutators, so a failed removal cannot be
   * reported through the checked exception.
   */
  public String removeConfigItem(String fullPath);

  public String resolveConfig(String name) throws SystemException;
}
