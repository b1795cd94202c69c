/*
 * Drives LocalDeployCtrler2 over several deploy-set roots, with one Recorder acting as both the
 * deploy listener and the unit deployer. The first test checks two things: a unit URL found in two
 * roots reaches the deployer once per direction, and every root still reports its own pass events.
 * The second test checks that sub-sets linking to each other are held back, that the pass is then
 * never reported complete, and that the deployed-state queries report only what really deployed.
 */
package org.jboss.deployment.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.jboss.deployment.api.RDeploySet;
import org.jboss.deployment.api.RwDeploySet;
import org.jboss.deployment.local.LocalSetFactory;
import org.junit.Test;

public class LocalDeployCtrler2Test {

  @Test
  public void aSharedUrlReachesTheDeployerOnceEachWay() throws Exception {
    RwDeploySet first = new LocalSetFactory().createDeploySet("1.0");
    Recorder.set(first, "ear", "1.5", "core.jar");
    RwDeploySet second = new LocalSetFactory().createDeploySet("1.0");
    Recorder.set(second, "web", "2.0", "core.jar");
    Recorder recorder = new Recorder();
    LocalDeployCtrler2 controller = new LocalDeployCtrler2(new RDeploySet[]{first, second}, recorder.deployer);
    controller.addDeployListener(recorder);
    controller.start();
    // Both roots hold a core.jar with the same URL, file:/apps/core.jar, yet the deployer sees it
    // only once.
    assertEquals(Arrays.asList("+core.jar"), recorder.units);
    controller.stop();
    assertEquals(Arrays.asList("+core.jar", "-core.jar"), recorder.units);
    // Each root gives two endDeploy events, first its sub-set's path and then "/" for the root
    // itself, so the two roots give four. With the begin and all-done events, a full start and
    // stop cycle records 12 events.
    assertEquals(Arrays.asList("beginDeploy", "endDeploy /ear", "endDeploy /", "endDeploy /web", "endDeploy /",
        "allUnitsDeployed", "beginUnDeploy", "endUnDeploy /ear", "endUnDeploy /", "endUnDeploy /web", "endUnDeploy /",
        "allUnitsUnDeployed"), recorder.events);
    // Once the listener is removed, a second start adds nothing, so the count stays at the 12 from
    // the first cycle.
    controller.removeDeployListener(recorder);
    controller.start();
    assertEquals(12, recorder.events.size());
  }

  @Test
  public void setsLinkedToEachOtherWaitAndOnlyDeployedSetsAreReported() throws Exception {
    RwDeploySet root = new LocalSetFactory().createDeploySet("1.0");
    Recorder.set(root, "ear", "1.5", "core.jar");
    Recorder.set(root, "x", "1", "x.jar").addLinkRef("/y", "*");
    Recorder.set(root, "y", "1", "y.jar").addLinkRef("/x", "*");
    Recorder recorder = new Recorder();
    LocalDeployCtrler2 controller = new LocalDeployCtrler2(new RDeploySet[]{root}, recorder.deployer);
    controller.addDeployListener(recorder);
    // Before start, nothing is deployed: the second-name lookup is empty and the pattern "1.*"
    // matches nothing.
    assertEquals(0, controller.getDeployedSecondNames("/ear").length);
    assertFalse(controller.isDeployed("/ear", "1.*"));
    controller.start();
    assertEquals(Arrays.asList("+core.jar"), recorder.units);
    // x and y each link to the other with "*", so neither can go first and allUnitsDeployed never
    // fires. Only ear's core.jar reaches the deployer.
    assertFalse(recorder.events.contains("allUnitsDeployed"));
    assertEquals(Arrays.asList("1.5"), Arrays.asList(controller.getDeployedSecondNames("/ear")));
    // The second name "1.5" matches the pattern "1.*", so ear counts as deployed.
    assertTrue(controller.isDeployed("/ear", "1.*"));
    assertEquals(0, controller.getDeployedSecondNames("/x").length);
    assertFalse(controller.isDeployed("/x", "*"));
  }
}
