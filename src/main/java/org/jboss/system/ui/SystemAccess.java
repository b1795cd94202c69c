package org.jboss.system.ui;

/**
 * Primary access point to system for application/server instance and for user
 * enforcements like protection domains, security engines etc.<br/>
 * <br/>
 * Implemented as static central access point for its members context, store entities
 * and services. Common for server instance and for application. Each member can be set
 * only once; later set calls are ignored.<br/>
 * <br/>
 * {@link org.jboss.system.ui.cui.ClientContext ClientContext} for application and
 * {@link org.jboss.system.ui.sui.ServerContext ServerContext} for server instance - these are based
 * on {@link org.jboss.system.ui.SystemContext SystemContext} and provide server/application
 * context data and server path data (configuration folders, repositories etc.) from server
 * site or for application.<br/>
 * <br/>
 * {@link org.jboss.system.ui.cui.ClientDeployStore ClientDeployStore} or
 * {@link org.jboss.system.ui.sui.ServerDeployStore ServerDeployStore} provides access to application deployments or server deployments
 * or for server peer instances respectively.<br/>
 * <br/>
 * {@link org.jboss.system.ui.cui.ClientSearchStore ClientSearchStore} or
 * {@link org.jboss.system.ui.sui.ServerSearchStore ServerSearchStore} provides
 * arrangement for application separated deployments or server separated deployments
 * or for server peer instances.
 * <br/>
 * Kernel cache service is located in {@link org.jboss.system.ui.SystemAccess SystemAccess}.
 * Application or server instance cache/config data is managed by kernel under protection.<br/>
 */
public abstract class SystemAccess {
  /**
   * maint is a primitive, so a null check cannot mark it as set. maintSet records the first
   * setMaint call instead.
   */
  private static boolean maint = false;
  private static boolean maintSet = false;
  /**
   * These static slots are shared with ClientAccess and ServerAccess, so whichever subclass sets
   * context or deployStore first wins for both.
   */
  private static SystemContext context = null;
  private static RegistryService registry = null;
  private static DeployStore deployStore = null;
  private static CacheService cache = null;
  private static KernelCacheService kernelCache = null;
  private static UserCacheService userCacheService = null;
  private static TimeAxis timeaxis = null;

  /**
   * Each getter returns null, or false for maint, until its setter has stored a value. All access
   * synchronizes on SystemAccess.class, so a value set by one thread is visible to others.
   */
  public static synchronized CacheService getCacheService() {
    return cache;
  }

  public static synchronized SystemContext getContext() {
    return context;
  }

  public static synchronized DeployStore getDeployStore() {
    return deployStore;
  }

  public static synchronized boolean getMaint() {
    return maint;
  }

  public static synchronized RegistryService getRegistryService() {
    return registry;
  }

  public static synchronized TimeAxis getTimeAxis() {
    return timeaxis;
  }

  /**
   * Set-once: only the first non-null value is kept, and later calls are ignored without error.
   * Passing null leaves the slot open for a later call.
   */
  public static synchronized void setCacheService(CacheService mr) {
    if (cache == null)
      cache = mr;
  }

  public static synchronized void setContext(SystemContext mc) {
    if (context == null)
      context = mc;
  }

  public static synchronized void setDeployStore(DeployStore ms) {
    if (deployStore == null)
      deployStore = ms;
  }

  /**
   * The first call locks the flag even when it passes false, so a later setMaint(true) has no
   * effect.
   */
  public static synchronized void setMaint(boolean m) {
    if (!maintSet) {
      maintSet = true;
      maint = m;
    }
  }

  public static synchronized void setRegistryService(RegistryService rr) {
    if (registry == null)
      registry = rr;
  }

  public static synchronized void setTimeAxis(TimeAxis ta) {
    if (timeaxis == null) {
      timeaxis = ta;
    }
  }

  public static synchronized KernelCacheService getKernelCacheServer() {
    return kernelCache;
  }

  public static synchronized void setKernelCacheServer(KernelCacheService kv) {
    if (kernelCache == null)
      kernelCache = kv;
  }

  public static synchronized UserCacheService getUserCacheService() {
    return userCacheService;
  }

  public static synchronized void setUserCacheService(UserCacheService ucs) {
    if (userCacheService == null)
      userCacheService = ucs;
  }

}
