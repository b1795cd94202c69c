package org.jboss.system.ui.cui;

import org.jboss.system.ui.SearchStore;

/**
 * Search sets container for application.<br/>
 * {@link org.jboss.system.ui.cui.ClientSearchStore ClientSearchStore} or
 * {@link org.jboss.system.ui.sui.ServerSearchStore ServerSearchStore} provides
 * arrangement for application separated deployments or server separated deployments
 * or for server peer instances.
 */
public interface ClientSearchStore extends SearchStore {
}
