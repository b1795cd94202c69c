/*
 * Implements DeployListener with callbacks that do nothing, apart from isDeployedMatch printing
 * the query it receives. Its queries answer false or null, and the constructor ignores the given
 * set.
 */
package org.jboss.deployment.ctrl;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.DeployListener;
import org.jboss.deployment.api.RDeploySet;

public class NodeListener implements DeployListener{

  public NodeListener(RDeploySet localSet){}

  public boolean isDeployedMatch(String pathNames, String secondName){
    System.out.println("query deployed state: [" + pathNames + ", " + secondName + "]");
    return false;
  }

  public void allUnitsDeployed(){

  }

  public void allUnitsUnDeployed(){

  }

  public void beginDeploy(){

  }

  public void beginDeploy(String pathName){

  }

  public void beginUnDeploy(){

  }

  public void beginUnDeploy(String pathName){

  }

  public void endDeploy(String pathName){

  }

  public void endUnDeploy(String pathName){

  }

  public void onDeployException(String pathName, DeployException e){

  }

  public String[] getDeployedSecondNames(String absolutePathName){
    // Returns null rather than an empty array, so callers must check before iterating.
    return null;
  }

  public String getName(){
    return null;
  }

  public boolean isDeployed(String absolutePathName, String secondName){
    return false;
  }

}
