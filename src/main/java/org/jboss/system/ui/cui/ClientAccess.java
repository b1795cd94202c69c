/*
 * Exposes the shared static members of SystemAccess to applications under client types, and adds a
 * client search store that keeps only the first non-null value passed to setSearchStore.
 */
package org.jboss.system.ui.cui;

import org.jboss.system.ui.SystemAccess;

public class ClientAccess extends SystemAccess {
  private static ClientSearchStore searchStore = null;

  public static synchronized ClientContext getClientContext() {
    // A null context passes the cast, but a context set as another SystemContext type makes this
    // throw ClassCastException.
    return (ClientContext) getContext();
  }

  public static synchronized ClientDeployStore getClientDeployStore() {
    return (ClientDeployStore) getDeployStore();
  }

  public static synchronized ClientSearchStore getSearchStore() {
    return searchStore;
  }

  public static synchronized void setClientContext(ClientContext c) {
    setContext(c);
  }

  public static synchronized void setClientDeployStore(ClientDeployStore d) {
    setDeployStore(d);
  }

  public static synchronized void setSearchStore(ClientSearchStore s) {
    if (searchStore == null)
      searchStore = s;
  }

}
