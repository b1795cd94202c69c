/*
 * Checks the local deploy-set tree built by LocalSetFactory. The tests cover a controller
 * deploying and undeploying a linked tree, how paths are named and looked up, how the deployed
 * state of a tree combines set and unit flags, and which names, links and URLs are refused. Each
 * test builds its own tree from a fresh factory root.
 */
package org.jboss.deployment.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.NonExistenceException;
import org.jboss.deployment.api.RwDeploySet;
import org.jboss.deployment.api.RwDeployUnit;
import org.jboss.deployment.api.RwSearchEngineSet;
import org.jboss.deployment.ctrl.LocalDeployController;
import org.jboss.deployment.ctrl.MainDeployWrapper;
import org.junit.Test;

public class LocalDeploySetTest
{

	@Test
	public void aFactoryTreeDeploysAndUndeploys() throws Exception
	{
		RwDeploySet root = new LocalSetFactory().createDeploySet("1.0");
		RwDeploySet web = root.createSubDeploySet("web", "2.0");
		// The link names ear, which is created only afterwards, and "1.*" matches ear's second
		// name "1.5". The controller has to resolve the link when it starts, not when the link is
		// added.
		web.addLinkRef("/ear", "1.*");
		RwDeployUnit war = web.createDeployUnit("web.war");
		war.setUrl(new URL("file:/apps/web.war"));
		RwDeployUnit jar = root.createSubDeploySet("ear", "1.5").createDeployUnit("core.jar");
		jar.setUrl(new URL("file:/apps/core.jar"));
		LocalDeployController controller = new LocalDeployController(root, new MainDeployWrapper());
		controller.start();
		assertTrue(war.isDeployed() && jar.isDeployed() && root.isTreeDeployed());
		controller.stop();
		assertTrue(!war.isDeployed() && !jar.isDeployed() && root.isTreeUndeployed());
	}

	@Test
	public void pathsAndLookupForms() throws Exception
	{
		RwDeploySet root = new LocalSetFactory().createDeploySet("1.0");
		RwDeploySet ear = root.createSubDeploySet("ear", "1.5");
		RwDeploySet web = ear.createSubDeploySet("web", "2.0");
		// Creating a sub-set under a name already in use returns the existing set, not a new one.
		assertSame(ear, root.createSubDeploySet("ear", "9"));
		assertEquals("/ear/web", web.getAbsolutePathName());
		// The physical path joins each name to its second name with a dash. The root adds nothing
		// to either path form.
		assertEquals("/ear-1.5/web-2.0", web.getPhysicalPathName());
		assertEquals("/ear/core.jar", ear.createDeployUnit("core.jar").getAbsolutePathName());
		assertEquals("/lib.jar", root.createDeployUnit("lib.jar").getAbsolutePathName());
		// Lookups accept a relative path, a leading slash and a doubled slash alike, and an empty
		// path returns the set itself.
		assertSame(web, root.getSubDeploySet("ear/web"));
		assertSame(web, root.getSubDeploySet("/ear/web"));
		assertSame(web, root.getSubDeploySet("ear//web"));
		assertSame(ear, ear.getSubDeploySet(""));
		assertSame(root, web.getRoot());
		// A missing middle segment fails the whole lookup.
		assertThrows(NonExistenceException.class, () -> root.getSubDeploySet("ear/missing/web"));
		// The root has no parent, so asking for one throws instead of returning null.
		assertThrows(NonExistenceException.class, () -> root.getParent());
		assertSame(ear, root.removeSubDeploySet("ear"));
		// Paths are built from the current parent chain. After ear is detached, ear becomes web's
		// top level and web's path shrinks to "/web".
		assertEquals("/web", web.getAbsolutePathName());
		assertThrows(NonExistenceException.class, () -> ear.getRwParent());
		assertEquals(0, root.getSubDeploySets().length);
	}

	@Test
	public void deployStateJoinsNodeFlagAndUnitFlags() throws Exception
	{
		RwDeploySet root = new LocalSetFactory().createDeploySet("1.0");
		RwDeploySet ear = root.createSubDeploySet("ear", "1.5");
		RwDeployUnit a = ear.createDeployUnit("a.jar");
		ear.createDeployUnit("b.jar");
		RwDeploySet empty = root.createSubDeploySet("empty", "1");
		// A set with no units and no sub-sets counts as both fully deployed and fully undeployed.
		assertTrue(empty.isTreeDeployed() && empty.isTreeUndeployed());
		a.setDeployedFlag(true);
		// Marking one of ear's two units deployed already makes ear node-deployed, yet the tree is
		// neither fully deployed nor fully undeployed.
		assertTrue(ear.isNodeDeployed());
		assertFalse(ear.isTreeDeployed() || ear.isTreeUndeployed() || root.isTreeUndeployed());
		ear.setNodeDeployFlag(true);
		// Once ear's own node flag is set, ear and root both count as tree-deployed, even though
		// b.jar's flag was never set.
		assertTrue(ear.isTreeDeployed() && root.isTreeDeployed());
		// Passing true also gathers units from sub-sets, here a.jar and b.jar. The plain form sees
		// only the root's own units, of which there are none.
		assertEquals(2, root.getDeployUnits(true).length);
		assertEquals(0, root.getDeployUnits().length);
	}

	@Test
	public void invalidNamesLinksAndUrlsAreRefused() throws Exception
	{
		RwDeploySet root = new LocalSetFactory().createDeploySet("1.0");
		RwSearchEngineSet search = new LocalSetFactory().createSearchEngineSet();
		assertThrows(DeployException.class, () -> new LocalSetFactory().createDeploySet(null));
		// A name of "/" is refused, as are a null second name, an empty unit name and a relative
		// link path such as "ear".
		assertThrows(DeployException.class, () -> root.createSubDeploySet("/", "1"));
		assertThrows(DeployException.class, () -> root.createSubDeploySet("ear", null));
		assertThrows(DeployException.class, () -> root.createDeployUnit(""));
		assertThrows(DeployException.class, () -> root.setSecondName(null));
		assertThrows(DeployException.class, () -> root.addLinkRef(null, "1.*"));
		assertThrows(DeployException.class, () -> root.addLinkRef("ear", "1.*"));
		assertThrows(DeployException.class, () -> root.addLinkRef("/ear", null));
		// A null URL is refused even though the unit it would be set on was created without error.
		assertThrows(DeployException.class, () -> root.createDeployUnit("a.jar").setUrl(null));
		assertThrows(DeployException.class, () -> search.setSecondName(null));
		assertThrows(DeployException.class, () -> search.createSearchEngine("\\"));
		// None of the refused addLinkRef calls left a link behind.
		assertEquals(0, root.getLinkRefs().length);
	}
}
