/*
 * Checks the static service slots in SystemAccess, ClientAccess and ServerAccess. Each slot keeps
 * the first non-null value set and ignores later ones. The client context slot is shared with
 * SystemAccess, and the maintenance flag is fixed by its first call. Since the slots are static,
 * each test method uses its own slots.
 */
package org.jboss.system.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import org.jboss.system.ui.cui.ClientAccess;
import org.jboss.system.ui.cui.ClientContext;
import org.jboss.system.ui.cui.ClientSearchStore;
import org.jboss.system.ui.sui.ServerAccess;
import org.jboss.system.ui.sui.ServerSearchStore;
import org.junit.Test;

/**
 * The slots are static, so each test method uses slots of its own.
 */
public class SystemAccessTest {

  private static Object service(Class type) {
    // Builds a dynamic proxy for the interface whose handler returns null for every call. Only its
    // identity matters to the assertions.
    return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> null);
  }

  @Test
  public void eachSlotKeepsItsFirstNonNullValue() {
    // Setting null leaves the slot empty, so the first non-null value set afterwards still sticks.
    SystemAccess.setRegistryService(null);
    assertNull(SystemAccess.getRegistryService());
    RegistryService first = (RegistryService) service(RegistryService.class);
    SystemAccess.setRegistryService(first);
    // The second, different proxy is ignored, and the slot still returns the first.
    SystemAccess.setRegistryService((RegistryService) service(RegistryService.class));
    assertSame(first, SystemAccess.getRegistryService());

    ClientSearchStore clientStore = (ClientSearchStore) service(ClientSearchStore.class);
    ClientAccess.setSearchStore(clientStore);
    ClientAccess.setSearchStore((ClientSearchStore) service(ClientSearchStore.class));
    assertSame(clientStore, ClientAccess.getSearchStore());

    ServerSearchStore serverStore = (ServerSearchStore) service(ServerSearchStore.class);
    // A null set first changes nothing here either.
    ServerAccess.setSearchStore(null);
    ServerAccess.setSearchStore(serverStore);
    ServerAccess.setSearchStore((ServerSearchStore) service(ServerSearchStore.class));
    assertSame(serverStore, ServerAccess.getSearchStore());
  }

  @Test
  public void clientContextGoesToTheSharedSlot() {
    ClientContext context = (ClientContext) service(ClientContext.class);
    ClientAccess.setClientContext(context);
    ClientAccess.setClientContext((ClientContext) service(ClientContext.class));
    assertSame(context, ClientAccess.getClientContext());
    // The context set through ClientAccess is the same one SystemAccess returns.
    assertSame(context, SystemAccess.getContext());
  }

  @Test
  public void setMaintLocksOnItsFirstCall() {
    // The first call fixes the flag at false, so the later true is ignored.
    SystemAccess.setMaint(false);
    SystemAccess.setMaint(true);
    assertFalse(SystemAccess.getMaint());
  }
}
