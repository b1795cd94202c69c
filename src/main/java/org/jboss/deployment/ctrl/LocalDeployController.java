/*
 * Deploys one tree of RDeploySets through a UnitDeployer and reports progress to DeployListeners.
 * start runs passes over the tree until a pass leaves the deployer's deploy counter at zero. In
 * each pass a set's units and children are handled only once its link refs are met, so a set
 * skipped in one pass can be picked up in a later one. stop works the same way with the undeploy
 * counter: each set first undeploys the sets that link to it, then its children, then its units.
 * The deployed method reruns the deploy passes with one link counted as met.
 */
package org.jboss.deployment.ctrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jboss.deployment.api.DeployController;
import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.DeployListener;
import org.jboss.deployment.api.DeployQueryStore;
import org.jboss.deployment.api.NonExistenceException;
import org.jboss.deployment.api.RDeployLinkRef;
import org.jboss.deployment.api.RDeploySet;
import org.jboss.deployment.api.RDeployUnit;
import org.jboss.deployment.api.UnitDeployer;

public class LocalDeployController implements DeployController{
  private RDeploySet deploySetRoot = null;
  /**
   * Replaced by a new array on each add or remove instead of being changed in place.
   */
  private DeployListener[] listeners = new DeployListener[0];
  private UnitDeployer deployer = null;
  /**
   * When non-null it orders the units before deploy and before undeploy; undeploy then walks that
   * order backwards.
   */
  private Comparator comparator = null;

  public void start() throws DeployException{
    for(int i=0; i<listeners.length; i++){
      listeners[i].beginDeploy();
    }
    // Passes repeat because a set whose targets are not yet deployed is skipped. For example, if A
    // links to B and A is visited first, pass 1 deploys B only, pass 2 deploys A, and pass 3
    // deploys nothing, so the counter stays 0 and the loop ends.
    do{
      deployer.resetDeployCounter();
      deploy(deploySetRoot, null, null);
    }while(deployer.getDeployCounter()!=0);
    // Fires only when the whole root tree ended up deployed; a set whose links stayed unmet keeps
    // this false.
    if(deploySetRoot.isTreeDeployed()){
      for(int i=0; i<listeners.length; i++){
        listeners[i].allUnitsDeployed();
      }
    }
  }

  public void stop(){
    for(int i=0; i<listeners.length; i++){
      listeners[i].beginUnDeploy();
    }
    // Repeats until a pass undeploys nothing, so dependents freed in one pass can go down in the
    // next.
    do{
      deployer.resetUndeployCounter();
      undeploy(this.deploySetRoot);
    }while(deployer.getUndeployCounter()!=0);
    for(int i=0; i<listeners.length; i++){
      listeners[i].allUnitsUnDeployed();
    }
  }

  public void addDeployListener(DeployListener listener){
    ArrayList list = new ArrayList(Arrays.asList(listeners));
    list.add(listener);
    listeners = (DeployListener[])list.toArray(new DeployListener[list.size()]);
  }

  public void removeDeployListener(DeployListener listener){
    ArrayList list = new ArrayList(Arrays.asList(listeners));
    list.remove(listener);
    listeners = (DeployListener[])list.toArray(new DeployListener[list.size()]);
  }

  public void addDeployQueryStore(DeployQueryStore store){}

  public void removeDeployQueryStore(DeployQueryStore store){}

  /**
   * Reruns deployment with links matching this path and second name treated as met. A
   * DeployException ends the passes and goes to the listeners with the root's path.
   */
  public void deployed(String absolutePathName, String secondName){
    try{
      do{
        deployer.resetDeployCounter();
        deploy(deploySetRoot, absolutePathName, secondName);
      }while(deployer.getDeployCounter()!=0);
    }catch(DeployException e){
      for(int i=0; i<listeners.length; i++){
        listeners[i].onDeployException(deploySetRoot.getAbsolutePathName(), e);
      }
    }
  }

  public void toUndeploy(DeployQueryStore store, String absolutePathName, String secondName){

  }

  public LocalDeployController(RDeploySet deploySetRoot, UnitDeployer deployer){
    this.deploySetRoot = deploySetRoot;
    this.deployer = deployer; 
  }

  public LocalDeployController(RDeploySet deploySetRoot, UnitDeployer deployer, Comparator comparator){
    this.deploySetRoot = deploySetRoot;
    this.deployer = deployer;
    this.comparator = comparator;
  }

  /**
   * Returns at once for a finished subtree. If any link is unmet, the method also returns without
   * touching the set's units or children.
   */
  private void deploy(RDeploySet set, String patchAbsolutePathName, String patchSecondName) throws DeployException{
    if(set.isTreeDeployed()) return;
    boolean dependok = true;
    RDeployLinkRef[] refs = set.getLinkRefs();
    for(int i=0; i<refs.length; i++){
      String absolutePathName = refs[i].getAbsolutePathName();
      String secondNamePattern = refs[i].getSecondName();
      // A link naming the reported path and a second name matching the pattern counts as met
      // without looking up its target; this is how deployed() feeds in an outside deployment.
      if(absolutePathName.equals(patchAbsolutePathName) && Helper.match(secondNamePattern, patchSecondName))
        continue;
      try{
        RDeploySet root = set.getRoot();
        // The link's absolute path is looked up from the root after dropping its first character.
        RDeploySet target = root.getSubDeploySet(absolutePathName.substring(1));
        String targetSecondName = target.getSecondName();
        // The link counts as met when the target's second name does not match the pattern or the
        // target's tree is already deployed. A missing target also counts as met.
        if(!Helper.match(secondNamePattern, targetSecondName) || target.isTreeDeployed())
          continue;
      }catch(NonExistenceException ignore){
        continue;
      }
      dependok = false;
      break;
    }
    if(dependok){
      for(int i=0; i<listeners.length; i++){
        // beginDeploy fires on every pass that reaches a set whose links are met, so a set
        // finished over several passes can report it more than once.
        listeners[i].beginDeploy(set.getAbsolutePathName());
      }
      RDeployUnit[] units = set.getDeployUnits();
      if (comparator != null) {
        // Arrays.asList is backed by the array, so the sort reorders the units array itself before
        // it is copied out.
        List list = Arrays.asList(units);
        Collections.sort(list, comparator);
        units = (RDeployUnit[]) list.toArray(new RDeployUnit[list.size()]);
      }
      for(int i=0; i<units.length; i++){
        deployer.deploy(units[i]);
      }
      RDeploySet[] subSets = set.getSubDeploySets();
      for(int i=0; i<subSets.length; i++){
        deploy(subSets[i], patchAbsolutePathName, patchSecondName);
      }
      // endDeploy waits until every child subtree is deployed; a child still blocked leaves this
      // for a later pass.
      if(set.isTreeDeployed()){
        for(int i=0; i<listeners.length; i++){
          listeners[i].endDeploy(set.getAbsolutePathName());
        }
      }
      return;
    }
  }

  private void undeploy(RDeploySet set){
    if(set.isTreeUndeployed()) return;
    String absolutePathName = set.getAbsolutePathName();
    String secondName = set.getSecondName();
    String[] substitute = new String[0];
    // With an empty substitute list, this finds every set under the root that links to this set's
    // path with a pattern matching its second name. Those sets are undeployed first, so dependents
    // go down before their targets.
    RDeploySet[] depends = findOnlyDepends(deploySetRoot, absolutePathName, secondName, substitute);
    for(int i=0; i<depends.length; i++){
      this.undeploy(depends[i]);
    }
    for(int i=0; i<listeners.length; i++){
      listeners[i].beginUnDeploy(set.getAbsolutePathName());
    }
    RDeploySet[] subSets = set.getSubDeploySets();
    // Children go in reverse order and units in reverse sorted order, mirroring the deploy order.
    for(int i=subSets.length; i>0; i--){
      this.undeploy(subSets[i-1]);
    }
    RDeployUnit[] units = set.getDeployUnits();
    if (comparator != null) {
      List list = Arrays.asList(units);
      Collections.sort(list, comparator);
      units = (RDeployUnit[]) list.toArray(new RDeployUnit[list.size()]);
    }
    for(int i=units.length; i>0; i--){
      deployer.undeploy(units[i-1]);
    }
    if(set.isTreeUndeployed()){
      for(int i=0; i<listeners.length; i++){
        listeners[i].endUnDeploy(set.getAbsolutePathName());
      }
    }    
  }

  /**
   * When a set itself depends on the target, it is returned without searching its subtree.
   * Otherwise the matches from each child are collected in order.
   */
  private RDeploySet[] findOnlyDepends(RDeploySet set, String tagAbsolutePathName, String tagSecondName, String[] substituteSecondNames){
    if(isOnlyDepend(set, tagAbsolutePathName, tagSecondName, substituteSecondNames))
    	return new RDeploySet[]{set};
    ArrayList list = new ArrayList();
    RDeploySet[] subs = set.getSubDeploySets();
    for(int i=0; i<subs.length; i++){
      RDeploySet[] temps = findOnlyDepends(subs[i], tagAbsolutePathName, tagSecondName, substituteSecondNames);
      for(int k=0; k<temps.length; k++) list.add(temps[k]);
    }
    return (RDeploySet[])list.toArray(new RDeploySet[list.size()]);
  }

  /**
   * A link counts only when its path equals the target path exactly and its pattern matches the
   * target's second name. It is then ignored if the pattern also matches a substitute name. Sets
   * whose tree is already undeployed never count.
   */
  private static boolean isOnlyDepend(RDeploySet set, String tagAbsolutePathName, String tagSecondName, String[] substituteSecondNames){
    if(set.isTreeUndeployed()) return false;
    RDeployLinkRef[] refs = set.getLinkRefs();
    for(int i=0; i<refs.length; i++){
      String absolutePathName = refs[i].getAbsolutePathName();
      String secondNamePattern = refs[i].getSecondName();
      if(!absolutePathName.equals(tagAbsolutePathName)) continue;
      if(Helper.match(secondNamePattern, tagSecondName)){
        boolean mattched = false;
        for(int n=0; n<substituteSecondNames.length; n++){
          if(Helper.match(secondNamePattern, substituteSecondNames[n])){
            mattched = true;
            break;
          }
        }
        if(!mattched){
          return true;
        }
      }
    }
    return false;
  }

}
