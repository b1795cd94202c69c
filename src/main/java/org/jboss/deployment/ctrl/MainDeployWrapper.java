/*
 * Stands in for a unit deployer: it prints each unit's URL and flips the unit's own deployed flag.
 * The counters rise only when the flag actually changes, so repeat calls on an already deployed
 * unit leave them at zero. That is what lets the pass loops in LocalDeployController end.
 */
package org.jboss.deployment.ctrl;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.RDeployUnit;
import org.jboss.deployment.api.UnitDeployer;

public class MainDeployWrapper implements UnitDeployer{
  private long deployCounter = 0;
  private long undeployCounter = 0;

  public void deploy(RDeployUnit unit) throws DeployException {
    System.out.println("deploy called: " + unit.getUrl());
    // A unit already flagged deployed is printed but not counted.
    if(!unit.isDeployed()){
      unit.setDeployedFlag(true);
      this.deployCounter++;
    }
  }

  public void undeploy(RDeployUnit unit) {
    System.out.println("undeploy called: " + unit.getUrl());
    if(unit.isDeployed()){
      unit.setDeployedFlag(false);
      this.undeployCounter++;
    }
  }

  public long getDeployCounter(){
    return this.deployCounter;
  }

  public long getUndeployCounter(){
    return this.undeployCounter;
  }

  public void resetAllCounters(){
    this.deployCounter = 0;
    this.undeployCounter = 0;
  }

  public void resetDeployCounter(){
    this.deployCounter = 0;
  }

  public void resetUndeployCounter(){
    this.undeployCounter = 0;
  }

}
