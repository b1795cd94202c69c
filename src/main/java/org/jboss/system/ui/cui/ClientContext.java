package org.jboss.system.ui.cui;

import org.jboss.system.ui.SystemContext;

/**
 * {@link org.jboss.system.ui.cui.ClientContext ClientContext} and
 * {@link org.jboss.system.ui.sui.ServerContext ServerContext}
 * provide static application/server context data and application/server path data (configuration folders,
 * repositories etc.)
 * from application or server site and
 * {@link org.jboss.system.ui.cui.ClientDeployStore ClientDeployStore} or
 * {@link org.jboss.system.ui.sui.ServerDeployStore ServerDeployStore} provides access
 * to application deployments or server deployments or for server peer instances respectively.<br/>
 * <br/>
 * Search engines are available via {@link org.jboss.system.ui.SystemAccess SystemAccess},
 * for applications via {@link org.jboss.system.ui.cui.ClientSearchStore ClientSearchStore}.<br/>
 * All above mentioned entities are static central access from application itself (third party applications)
 * and are based on {@link org.jboss.system.ui.SystemContext SystemContext}.
 * Server instance context is based on {@link org.jboss.system.ui.sui.ServerContext ServerContext} that extends {@link org.jboss.system.ui.SystemContext SystemContext}
 * with server specific entries.<br/>
 * Documentation from {@link org.jboss.system.ui.SystemAccess SystemAccess} applies here.<br/>
 */
public interface ClientContext extends SystemContext {
}
