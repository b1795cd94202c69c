/*
 * Test helper that stands in on both sides of a controller: it records every pass event as a
 * string and wraps the main deployer to record each unit handed to it. Both lists keep arrival
 * order, so tests compare them against whole expected lists.
 */
package org.jboss.deployment.ctrl;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.RDeployUnit;
import org.jboss.deployment.api.RwDeploySet;
import org.jboss.deployment.api.UnitDeployer;

/**
 * Records the pass events a controller sends and the units its MainDeployWrapper is handed.
 */
class Recorder extends DeployEventListener {
  final List<String> events = new ArrayList<String>();
  final List<String> units = new ArrayList<String>();
  /**
   * The record is added before the call to super, so "+name" is logged even when the real deploy
   * throws.
   */
  final UnitDeployer deployer = new MainDeployWrapper() {
    public void deploy(RDeployUnit unit) throws DeployException {
      units.add("+" + unit.getName());
      super.deploy(unit);
    }

    public void undeploy(RDeployUnit unit) {
      units.add("-" + unit.getName());
      super.undeploy(unit);
    }
  };

  /**
   * Creates a sub-set of parent holding units whose URLs end in their names.
   */
  static RwDeploySet set(RwDeploySet parent, String name, String secondName, String... unitNames) throws Exception {
    // Every unit URL is file:/apps/<unit name>, so units with the same name in different sets
    // share one URL. The returned set lets callers chain addLinkRef.
    RwDeploySet set = parent.createSubDeploySet(name, secondName);
    for (int i = 0; i < unitNames.length; i++)
      set.createDeployUnit(unitNames[i]).setUrl(new URL("file:/apps/" + unitNames[i]));
    return set;
  }

  public void beginDeploy() {
    events.add("beginDeploy");
  }

  public void endDeploy(String absolutePath) {
    events.add("endDeploy " + absolutePath);
  }

  public void allUnitsDeployed() {
    events.add("allUnitsDeployed");
  }

  public void beginUnDeploy() {
    events.add("beginUnDeploy");
  }

  public void endUnDeploy(String absolutePath) {
    events.add("endUnDeploy " + absolutePath);
  }

  public void allUnitsUnDeployed() {
    events.add("allUnitsUnDeployed");
  }

  /**
   * Only the path is recorded; the exception itself is dropped.
   */
  public void onDeployException(String absolutePath, DeployException exception) {
    events.add("onDeployException " + absolutePath);
  }
}
