/*
 * Deploys several root trees one node at a time, keeping a deployed flag on each set, and answers
 * deployed-state queries across all roots. Unit calls pass through a CachedUnitDeployer that
 * counts units by URL, so a URL shared by several units reaches the real deployer once on deploy
 * and once on the final undeploy. start repeats passes over the roots until a pass deploys no new
 * node. A node deploys only after its parent, and only when each link naming a set that exists in
 * some root finds a matching deployed tree. stop repeats passes until none undeploys a node; a
 * node goes down after its children, and only if every deployed node's links stay met once its
 * flag is cleared.
 */
package org.jboss.deployment.ctrl;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import org.jboss.deployment.api.DeployController;
import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.DeployListener;
import org.jboss.deployment.api.DeployQueryStore;
import org.jboss.deployment.api.NonExistenceException;
import org.jboss.deployment.api.RDeployLinkRef;
import org.jboss.deployment.api.RDeploySet;
import org.jboss.deployment.api.RDeployUnit;
import org.jboss.deployment.api.UnitDeployer;

public class LocalDeployCtrler2 implements DeployController, DeployQueryStore{
  private RDeploySet[] roots = null;
  private UnitDeployer deployer = null;
  /**
   * Orders sets and units by name so siblings are handled in a fixed order across passes.
   */
  private Comparator prefixComparator = new PrefixComparator();
  private Comparator unitComparator = null;
  private DeployListener[] listeners = new DeployListener[0];
  /**
   * Set whenever a pass changes a node's flag; start and stop loop while their flag is set.
   */
  private boolean deployActivated = false;
  private boolean undeployActivated = false;

  public LocalDeployCtrler2(RDeploySet[] deploySetRoot, UnitDeployer deployer){
    // Copies the caller's array, so later changes to that array do not change the roots.
    this.roots = new RDeploySet[deploySetRoot.length];
    for(int i=0; i<deploySetRoot.length; i++) roots[i] = deploySetRoot[i];
    this.deployer = new CachedUnitDeployer(deployer);
  }

  public LocalDeployCtrler2(RDeploySet[] deploySetRoot, UnitDeployer deployer, Comparator comparator){
    this.roots = new RDeploySet[deploySetRoot.length];
    for(int i=0; i<deploySetRoot.length; i++) roots[i] = deploySetRoot[i];
    this.deployer = new CachedUnitDeployer(deployer);
    this.unitComparator = comparator;
  }

  public void addDeployListener(DeployListener listener){
    ArrayList list = new ArrayList(Arrays.asList(listeners));
    list.add(listener);
    listeners = (DeployListener[])list.toArray(new DeployListener[list.size()]);
  }

  public void addDeployQueryStore(DeployQueryStore store){}

  /**
   * A link blocks only when some root has a set at its path with a matching second name and no
   * root has such a set with its tree deployed. Links to sets absent from all roots never block.
   */
  private boolean canDeploy(RDeploySet set){
    boolean ok = true;
    RDeployLinkRef[] refs = set.getLinkRefs();
    for(int i=0; i<refs.length; i++){
      String absolutePathName = refs[i].getAbsolutePathName();
      String secondNamePattern = refs[i].getSecondName();
      if(hasSet(absolutePathName, secondNamePattern) && !isDeployed(absolutePathName, secondNamePattern)){
        ok = false;
        break;
      }
    }
    return ok;
  }

  /**
   * Clears the node flag for a trial validate of all roots, then restores it in finally whatever
   * the outcome. For example, if deployed X links to Y, clearing Y's flag makes X's links fail, so
   * Y stays deployed.
   */
  private boolean canUndeploy(RDeploySet set){
    boolean old = false;
    try{
      old = set.isNodeDeployed();
      set.setNodeDeployFlag(false);
      try{
        this.validate();
      }catch(DeployException e){
        return false;
      }
      return true;
    }finally{
      set.setNodeDeployFlag(old);
    }
  }

  /**
   * In recursive mode, a finished tree returns at once, so endDeploy fires only on the pass that
   * completes a subtree.
   */
  private boolean deploy(RDeploySet set, boolean recursive) throws DeployException{
    if(recursive){
      if(set.isTreeDeployed()) return true;
    }else{
      if(set.isNodeDeployed()) return true;
    }
    try{
    	RDeploySet parent = set.getParent();
    	// Throws if the parent node is not deployed. A root has no parent, so getParent throws
    	// NonExistenceException there, which is swallowed.
    	if(!parent.isNodeDeployed()){
          throw new DeployException("failed! parent not deployed! parent set=" + parent.toShowString("", "  "), null);    		
    	}
    }catch(NonExistenceException ignore){}//root has no parent!
  	if(!set.isNodeDeployed()){
      // An unmet link returns false without visiting the children, which keeps the pass loop
      // going.
      if(!canDeploy(set)) return false;
	  RDeployUnit[] units = set.getDeployUnits();
	  units = sort(units);
	  for(int i=0; i<units.length; i++) deployUnit(units[i]);
	  set.setNodeDeployFlag(true);
	  deployActivated = true;
  	}
  	// Stays true only if every child subtree reports deployed.
  	boolean deployed = true;
  	if(recursive){
	  RDeploySet[] subSets = set.getSubDeploySets();
	  subSets = sort(subSets);
	  for(int i=0; i<subSets.length; i++){
	  	if(!this.deploy(subSets[i], recursive)) deployed = false;
	  }
  	}
  	if(deployed){
	  for(int i=0; i<listeners.length; i++) listeners[i].endDeploy(set.getAbsolutePathName());
  	}
  	return deployed;
  }

  public void deployed(String absolutePathName, String secondName){
    // Does not rerun any pass; it only resets the deploy counter.
    this.deployer.resetDeployCounter();
  }

  private void deployUnit(RDeployUnit unit) throws DeployException{
    this.deployer.deploy(unit);
  }

  /**
   * One entry per root whose set at the path has its whole tree deployed. The array is empty when
   * no root has one.
   */
  public String[] getDeployedSecondNames(String absolutePathName){
    ArrayList list = new ArrayList();
    for(int i=0; i<roots.length; i++){
      try{
        // The path goes to getSubDeploySet unchanged.
        RDeploySet sub = roots[i].getSubDeploySet(absolutePathName);
        if(sub.isTreeDeployed()) list.add(sub.getSecondName());
      }catch(NonExistenceException ignore){}
    }
    return (String[])list.toArray(new String[list.size()]);
  }

  public String getName(){
    return "";
  }

  /**
   * True only when this root has a set at the path whose second name matches the pattern and whose
   * tree is deployed.
   */
  private boolean isDeployed(RDeploySet set, String absolutePathName, String secondName){
    try{
      RDeploySet sub = set.getSubDeploySet(absolutePathName);
      String secName = sub.getSecondName();
      if(Helper.match(secondName, secName)){
        if(sub.isTreeDeployed()) return true;
      }
      return false;
    }catch(NonExistenceException e){
      return false;
    }
  }

  /**
   * Ignores deployment state: any root with a set at the path and a matching second name is
   * enough.
   */
  public boolean hasSet(String absolutePathName, String secondName){
    for(int i=0; i<roots.length; i++){
      try{
        RDeploySet ds = roots[i].getSubDeploySet(absolutePathName);
        String secName = ds.getSecondName();
        if(Helper.match(secondName, secName)) return true;        
      }catch(NonExistenceException e){}
    }
    return false;
  }

  public boolean isDeployed(String absolutePathName, String secondName){
    for(int i=0; i<roots.length; i++){
      if(this.isDeployed(roots[i], absolutePathName, secondName))
      	return true;
    }
    return false;
  }

  public void removeDeployListener(DeployListener listener){
    ArrayList list = new ArrayList(Arrays.asList(listeners));
    list.remove(listener);
    listeners = (DeployListener[])list.toArray(new DeployListener[list.size()]);
  }

  public void removeDeployQueryStore(DeployQueryStore store){}

  /**
   * Sorts the given array in place and returns it.
   */
  private RDeploySet[] sort(RDeploySet[] sets){
    Arrays.sort(sets, prefixComparator);
    return sets;
  }

  private RDeployUnit[] sort(RDeployUnit[] units){
    Arrays.sort(units, prefixComparator);    
    // Arrays.sort on objects is stable, so units that unitComparator ranks equal keep their name
    // order.
    if(unitComparator != null) Arrays.sort(units, unitComparator);
    return units;
  }


  public void start() throws DeployException{
  	for(int i=0; i<listeners.length; i++) listeners[i].beginDeploy();
  	do{
  	  this.deployActivated = false; 
  	  this.deployer.resetDeployCounter();
  	  // Each root is deployed recursively, and each pass starts with deployActivated cleared.
  	  for(int i=0; i<roots.length; i++) this.deploy(roots[i], true);
  	  this.deployer.getDeployCounter();
  	}while(this.deployActivated);
  	boolean deployed = true;
  	// allUnitsDeployed fires only when every root's tree is deployed.
  	for(int i=0; i<roots.length; i++){
  		if(!roots[i].isTreeDeployed()){
  			deployed = false;
  			break;
  		}
  	}
  	if(deployed){
	  for(int i=0; i<listeners.length; i++) listeners[i].allUnitsDeployed();
  	}
  } 
  
  public void stop(){
    for(int i=0; i<listeners.length; i++) listeners[i].beginUnDeploy();
    do{
      this.undeployActivated = false; 
      this.deployer.resetUndeployCounter();
      for(int i=0; i<roots.length; i++) undeploy(roots[i]);
      deployer.getUndeployCounter();
    }while(this.undeployActivated);
    boolean undeployed = true;
    for(int i=0; i<roots.length; i++){
      if(!roots[i].isTreeUndeployed()){
        undeployed = false;
        break;
      }
    }
    if(undeployed){
      for(int i=0; i<listeners.length; i++) listeners[i].allUnitsUnDeployed();
    }
  }

  public void toUndeploy(DeployQueryStore store, String absolutePathName, String secondName){

  }

  private boolean undeploy(RDeploySet set){
    // A node that is not deployed counts as done.
    if(!set.isNodeDeployed()) return true;
    boolean undeployed = true;
    RDeploySet[] subSets = set.getSubDeploySets();
    subSets = sort(subSets);
    // Children go in reverse name order. If any child stays up, this node stays too, so a parent
    // is not undeployed before its children.
    for(int i=subSets.length-1; i>=0; i--){
      if(!this.undeploy(subSets[i])) undeployed = false;
    }
    if(!undeployed) return false;
    if(canUndeploy(set)){
      RDeployUnit[] units = set.getDeployUnits();
      units = sort(units);
      // Units are undeployed in reverse of their deploy order before the flag is cleared.
      for(int i=units.length-1; i>=0; i--) undeployUnit(units[i]);
      set.setNodeDeployFlag(false);
      this.undeployActivated = true;
      for(int i=0; i<listeners.length; i++){
        listeners[i].endUnDeploy(set.getAbsolutePathName());
      }
      return true;
    }else{
      return false;
    }
  }

  private void undeployUnit(RDeployUnit unit){
    this.deployer.undeploy(unit);
  }

  /**
   * Built fresh for each forwarded call, carrying the name, path, URL and its own deployed flag,
   * which starts false.
   */
  private class Unit implements RDeployUnit{
    private String name = null;
    private String absPathName = null;   
    private URL url = null;
    private boolean deployed = false;

    public Unit(String name, String pathName, URL url){
      this.name = name;
      this.absPathName = pathName;
      this.url = url;
      this.deployed = false;
    }

    public String getAbsolutePathName(){
      return this.absPathName;
    }

    public String getName(){
      return this.name;
    }

    public RDeployUnit getRDeployUnit(){
      return this;
    }

    public URL getUrl(){
      return this.url;
    }

    public boolean isDeployed(){
      return deployed;
    }

    public void setDeployedFlag(boolean deployed){
      this.deployed = deployed;
    }
  }

  /**
   * cache maps each URL to the number of deploy calls not yet matched by undeploy. For two units
   * with one URL, the first deploy stores 1 and calls the delegate, and the second stores 2
   * without a call. Undeploy then drops 2 to 1 with no call, and at 1 removes the entry and calls
   * the delegate. Counters count every call, forwarded or not.
   */
  private class CachedUnitDeployer implements UnitDeployer{
    private long deployCounter = 0;
    private long undeployCounter = 0;
    private UnitDeployer deployer = null;
    private Hashtable cache = new Hashtable();

    CachedUnitDeployer(UnitDeployer delegate){
      this.deployer = delegate;
    }

    public void deploy(RDeployUnit unit) throws DeployException {
      this.deployCounter++;
      URL url = unit.getUrl();
      Object obj = cache.get(url);
      if(obj == null){
        cache.put(url, new Integer(1));
        String name = unit.getName();
        String path = unit.getAbsolutePathName();
        RDeployUnit u = new Unit(name, path, url);
        deployer.deploy(u);
      }else{
        Integer counter = (Integer)obj;
        int i = counter.intValue();
        i++;
        cache.put(url, new Integer(i));
      }
    }

    public long getDeployCounter() {
      return this.deployCounter;
    }

    public long getUndeployCounter() {
      return this.undeployCounter;
    }

    public void resetAllCounters() {
      this.deployCounter = 0;
      this.undeployCounter = 0;
    }

    public void resetDeployCounter() {
      this.deployCounter = 0;
    }

    public void resetUndeployCounter() {
      this.undeployCounter = 0;
    }

    public void undeploy(RDeployUnit unit) {
      this.undeployCounter++;
      URL url = unit.getUrl();
      Object obj = cache.get(url);
      // An undeploy for a URL not in the cache is counted and otherwise ignored.
      if(obj == null) return;
      Integer counter = (Integer)obj;
      int i = counter.intValue();
      if(i == 1){
        cache.remove(url);
        String name = unit.getName();
        String path = unit.getAbsolutePathName();
        RDeployUnit u = new Unit(name, path, url);
        // Flagged deployed so a delegate that checks isDeployed before undeploying acts on it.
        u.setDeployedFlag(true);
        deployer.undeploy(u);
      }else{
        i--;
        cache.put(url, new Integer(i));
      }
    }

  }

  private void validate() throws DeployException{
	for(int i=0; i<roots.length; i++){
		this.validate(roots[i]);
	}
  }

  /**
   * Throws at the first deployed node whose links are unmet; subtrees under undeployed nodes are
   * not checked.
   */
  private void validate(RDeploySet set) throws DeployException{  	
  	if(!set.isNodeDeployed()) return;
  	if(this.canDeploy(set)){
	  	RDeploySet[] subs = set.getSubDeploySets();
	  	for(int i=0; i<subs.length; i++) this.validate(subs[i]);
	  	return;
  	}else{
  		throw new DeployException("validate failed! set=" + set.toShowString("", "  "),  null);
  	}
  }

  private class PrefixComparator implements Comparator {
  	
  	public int compare(Object o1, Object o2){
  		// Nulls and mixed set and unit pairs compare as equal.
  		if(o1 == null || o2 == null) return 0;
  		if(o1 instanceof RDeploySet && o2 instanceof RDeploySet){
  			String s1 = ((RDeploySet)o1).getName();
  			String s2 = ((RDeploySet)o2).getName();
  			return s1.compareTo(s2);
  		}else if(o1 instanceof RDeployUnit && o2 instanceof RDeployUnit){
  			String s1 = ((RDeployUnit)o1).getName();
  			String s2 = ((RDeployUnit)o2).getName();
  			return s1.compareTo(s2);
  		}else{
  			return 0;
  		}
  	}
  	
  }
  
}
