/*
 * Tests a local controller on a single tree: a set linked to another deploys after its target and
 * comes down before it, a comparator fixes the unit order, and sets whose links cannot be met are
 * held back while the rest deploy.
 */
package org.jboss.deployment.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Comparator;

import org.jboss.deployment.api.RDeployUnit;
import org.jboss.deployment.api.RwDeploySet;
import org.jboss.deployment.local.LocalSetFactory;
import org.junit.Test;

public class LocalDeployControllerTest {

  @Test
  public void aLinkedSetDeploysAfterItsTargetAndGoesDownFirst() throws Exception {
    RwDeploySet root = new LocalSetFactory().createDeploySet("1.0");
    // web is created first but links to "/ear" 1.*, which ear's 1.5 meets.
    Recorder.set(root, "web", "2.0", "web.war").addLinkRef("/ear", "1.*");
    Recorder.set(root, "ear", "1.5", "a.jar", "b.jar");
    Recorder recorder = new Recorder();
    LocalDeployController controller = new LocalDeployController(root, recorder.deployer);
    controller.addDeployListener(recorder);
    controller.start();
    // ear's units go up in creation order, and only then web's.
    assertEquals(Arrays.asList("+a.jar", "+b.jar", "+web.war"), recorder.units);
    assertEquals(Arrays.asList("beginDeploy", "endDeploy /ear", "endDeploy /web", "endDeploy /", "allUnitsDeployed"), recorder.events);
    recorder.units.clear();
    recorder.events.clear();
    controller.stop();
    // Stopping runs in reverse: web first, then ear's units from last to first.
    assertEquals(Arrays.asList("-web.war", "-b.jar", "-a.jar"), recorder.units);
    assertEquals(Arrays.asList("beginUnDeploy", "endUnDeploy /web", "endUnDeploy /ear", "endUnDeploy /", "allUnitsUnDeployed"), recorder.events);
    controller.removeDeployListener(recorder);
    recorder.events.clear();
    // With the listener removed, a restart records no events even though the units deploy again.
    controller.start();
    assertEquals(0, recorder.events.size());
  }

  @Test
  public void aComparatorFixesTheUnitOrder() throws Exception {
    RwDeploySet root = new LocalSetFactory().createDeploySet("1.0");
    Recorder.set(root, "ear", "1.5", "c.jar", "a.jar", "b.jar");
    Recorder recorder = new Recorder();
    Comparator byName = new Comparator() {
      public int compare(Object o1, Object o2) {
        return ((RDeployUnit) o1).getName().compareTo(((RDeployUnit) o2).getName());
      }
    };
    // The comparator orders the units by name, so c.jar, a.jar, b.jar (creation order) go up as a,
    // b, c and come down as c, b, a.
    LocalDeployController controller = new LocalDeployController(root, recorder.deployer, byName);
    controller.start();
    controller.stop();
    assertEquals(Arrays.asList("+a.jar", "+b.jar", "+c.jar", "-c.jar", "-b.jar", "-a.jar"), recorder.units);
  }

  @Test
  public void aSetWhoseTargetStaysUndeployedIsHeldBack() throws Exception {
    RwDeploySet root = new LocalSetFactory().createDeploySet("1.0");
    // x and y each link to the other with "*", which matches any second name, so neither can
    // deploy before the other.
    Recorder.set(root, "x", "1", "x.jar").addLinkRef("/y", "*");
    Recorder.set(root, "y", "1", "y.jar").addLinkRef("/x", "*");
    Recorder.set(root, "z", "1", "z.jar");
    Recorder recorder = new Recorder();
    LocalDeployController controller = new LocalDeployController(root, recorder.deployer);
    controller.addDeployListener(recorder);
    controller.start();
    assertEquals(Arrays.asList("+z.jar"), recorder.units);
    // Because x and y never deploy, the run never reports every unit deployed.
    assertFalse(recorder.events.contains("allUnitsDeployed"));
  }
}
