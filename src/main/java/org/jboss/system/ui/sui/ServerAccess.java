/*
 * Exposes the shared static members of SystemAccess to a server instance under server types, and
 * adds a server search store that keeps only the first non-null value passed to setSearchStore.
 */
package org.jboss.system.ui.sui;

import org.jboss.system.ui.SystemAccess;

public class ServerAccess extends SystemAccess {
  private static ServerSearchStore searchStore = null;

  public static synchronized ServerContext getServerContext() {
    return (ServerContext) getContext();
  }

  public static synchronized ServerDeployStore getServerDeployStore() {
    return (ServerDeployStore) getDeployStore();
  }

  public static synchronized ServerSearchStore getSearchStore() {
    return searchStore;
  }

  public static synchronized void setSearchStore(ServerSearchStore s) {
    if (searchStore == null)
      searchStore = s;
  }

  public static synchronized void setServerContext(ServerContext c) {
    setContext(c);
  }

  /**
   * Delegates to setDeployStore, so this has no effect once any deploy store, client or server, is
   * already held in SystemAccess.
   */
  public static synchronized void setServerDeploySet(ServerDeployStore d) {
    setDeployStore(d);
  }
}
