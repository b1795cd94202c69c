/*
 * Tests a cluster controller whose set web, linked to "/ear" 1.*, may deploy only once something
 * outside its own tree makes ear 1.5 deployed. Each test drives a different source: a registered
 * query store that is started or not, a direct deployed report, a refusing deployer, undeploy
 * requests from a registered and an unregistered store, and a store swapped for a NodeProxy.
 */
package org.jboss.deployment.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.RDeploySet;
import org.jboss.deployment.api.RDeployUnit;
import org.jboss.deployment.api.RwDeploySet;
import org.jboss.deployment.local.LocalSetFactory;
import org.junit.Before;
import org.junit.Test;

/**
 * The cluster holds web, linked to "/ear" 1.*; the store, a LocalDeployCtrler2, holds ear 1.5.
 */
public class ClusterDeployControllerTest {
  private RwDeploySet web;
  /**
   * Holds ear in a tree of its own, so ear is deployed only after store.start.
   */
  private LocalDeployCtrler2 store;
  private ClusterDeployController cluster;
  private Recorder recorder = new Recorder();

  @Before
  public void setUp() throws Exception {
    RwDeploySet root = new LocalSetFactory().createDeploySet("1.0");
    web = Recorder.set(root, "web", "2.0", "web.war");
    web.addLinkRef("/ear", "1.*");
    cluster = new ClusterDeployController(root, recorder.deployer);
    RwDeploySet storeRoot = new LocalSetFactory().createDeploySet("1.0");
    Recorder.set(storeRoot, "ear", "1.5", "core.jar");
    // Uses a plain MainDeployWrapper, so ear's units never reach the recorder; only web.war shows
    // up in recorder.units.
    store = new LocalDeployCtrler2(new RDeploySet[]{storeRoot}, new MainDeployWrapper());
    cluster.addDeployQueryStore(store);
  }

  @Test
  public void theDependantWaitsUntilTheStoreHasDeployedTheTarget() throws Exception {
    cluster.addDeployListener(recorder);
    // The store has not started, so web is held back and only beginDeploy is recorded.
    cluster.start();
    assertFalse(web.isTreeDeployed());
    assertEquals(Arrays.asList("beginDeploy"), recorder.events);
    store.start();
    // The second start sees ear deployed through the store and now deploys web, then the root,
    // then reports every unit deployed.
    cluster.start();
    assertTrue(web.isTreeDeployed());
    assertEquals(Arrays.asList("beginDeploy", "beginDeploy", "endDeploy /web", "endDeploy /", "allUnitsDeployed"), recorder.events);
  }

  @Test
  public void aDeployedReportMeetsTheLink() throws Exception {
    cluster.start();
    // A direct report of "/ear" 1.5 meets the link without the store ever starting.
    cluster.deployed("/ear", "1.5");
    assertTrue(web.isTreeDeployed());
  }

  @Test
  public void aFailureAfterADeployedReportReachesTheListeners() throws Exception {
    // Builds on the same root as setUp, but with a deployer that refuses every unit.
    cluster = new ClusterDeployController(web.getRoot(), new MainDeployWrapper() {
      public void deploy(RDeployUnit unit) throws DeployException {
        throw new DeployException("refused " + unit.getName(), null);
      }
    });
    cluster.addDeployListener(recorder);
    cluster.deployed("/ear", "1.5");
    // Only the exception is recorded, with no beginDeploy before it, since start was never called.
    assertEquals(Arrays.asList("onDeployException /"), recorder.events);
  }

  @Test
  public void toUndeployFromTheRegisteredStoreTakesTheDependantDown() throws Exception {
    store.start();
    cluster.start();
    store.stop();
    LocalDeployCtrler2 stranger = new LocalDeployCtrler2(new RDeploySet[0], new MainDeployWrapper());
    // stranger was never added as a query store, so its request leaves web deployed.
    cluster.toUndeploy(stranger, "/ear", "1.5");
    assertTrue(web.isTreeDeployed());
    cluster.toUndeploy(store, "/ear", "1.5");
    assertTrue(web.isTreeUndeployed());
    // web.war went up once and came down once.
    assertEquals(Arrays.asList("+web.war", "-web.war"), recorder.units);
  }

  @Test
  public void aNodeProxyStoreReportsNothingAndARemovedStoreNoLongerCounts() throws Exception {
    store.start();
    // The started store is removed, and NodeProxy("node2", "", 0, 0) takes its place, so nothing
    // reports ear deployed and web stays down.
    cluster.removeDeployQueryStore(store);
    cluster.addDeployQueryStore(new NodeProxy("node2", "", 0, 0));
    cluster.start();
    assertFalse(web.isTreeDeployed());
  }
}
