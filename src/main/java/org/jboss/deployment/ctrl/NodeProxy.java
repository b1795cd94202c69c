/*
 * Acts as a DeployQueryStore for a node, keeping only the node id, which getName returns. Its
 * deploy callbacks do nothing.
 */
package org.jboss.deployment.ctrl;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.DeployQueryStore;

public class NodeProxy implements DeployQueryStore{
  private String nodeId;

  /**
   * Only the node id is kept; the url and serial number arguments are dropped.
   */
  public NodeProxy(String nodeId, String url, long baseSerialNum, long localBaseSerialNum) {
    this.nodeId = nodeId;
  }

  public void beginDeploy() {
  }

  public void beginDeploy(String pathName) {
  }

  public void beginUnDeploy() {
  }

  public void beginUnDeploy(String pathName) {
  }

  public void allUnitsDeployed() {
  }

  public void allUnitsUnDeployed() {
  }

  public void endUnDeploy(String pathName) {
  }

  public void endDeploy(String pathName) {
  }

  public void onDeployException(String pathName, DeployException e) {
  }

  public String getName(){
    return this.nodeId;
  }

  /**
   * Reports nothing deployed: an empty array here, and isDeployed always answers false.
   */
  public String[] getDeployedSecondNames(String absolutePathName) {
    return new String[0];
  }

  public boolean isDeployed(String absolutePathName, String secondName){
    return false;
  }

}
