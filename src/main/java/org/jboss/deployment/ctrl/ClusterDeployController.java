/*
 * Deploys a tree of sets through a UnitDeployer. A set is deployed only when each of its link
 * references is met by a fully deployed local set or by a second name that a registered query
 * store reports. start and deployed repeat whole-tree passes until a pass leaves the deploy
 * counter at zero. stop and toUndeploy tear sets down, first removing the sets that depend solely
 * on what is going away. Listeners and stores sit in arrays that each add or remove replaces, and
 * they are notified or queried in registration order.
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

public class ClusterDeployController implements DeployController {
	private RDeploySet deploySetRoot = null;

	/**
	 * Registered stores, queried in array order; add and remove swap in a new array rather than
	 * editing this one.
	 */
	private DeployQueryStore[] stores = new DeployQueryStore[0];

	/**
	 * A listener added twice is notified twice, and one remove drops only its first occurrence.
	 */
	private DeployListener[] listeners = new DeployListener[0];

	private UnitDeployer deployer = null;

	/**
	 * Orders a set's units before they are deployed, and undeploy walks the same order in reverse;
	 * null keeps the order getDeployUnits returns.
	 */
	private Comparator comparator = null;

	public void start() throws DeployException {
		for(int i=0;i<listeners.length;i++)
			listeners[i].beginDeploy();
		// A set whose references are met only by a set deployed later in the tree waits for the
		// next pass. Example: if B links to A but B is visited first, pass one deploys A, pass two
		// deploys B, and pass three returns at once because the root is deployed.
		do {
			deployer.resetDeployCounter();
			deploy(deploySetRoot, null, null);
		}while(deployer.getDeployCounter() != 0);
		// allUnitsDeployed fires only if no pass threw and every set ended up deployed.
		if(deploySetRoot.isTreeDeployed()) {
			for(int i=0;i<listeners.length;i++)
				listeners[i].allUnitsDeployed();
		}
	}

	public void stop() {
		for(int i=0;i<listeners.length;i++)
			listeners[i].beginUnDeploy();
		do {
			deployer.resetUndeployCounter();
			undeploy(deploySetRoot);
		}while(deployer.getUndeployCounter() != 0);
		// Unlike start, allUnitsUnDeployed fires whether or not the tree ended fully undeployed.
		for(int i=0;i<listeners.length;i++)
			listeners[i].allUnitsUnDeployed();
	}

	public void addDeployListener(DeployListener listener) {
		// Copy the array into a list, change the list, then swap in a new array.
		ArrayList list = new ArrayList(Arrays.asList(listeners));
		list.add(listener);
		listeners = (DeployListener[])list.toArray(new DeployListener[list.size()]);
	}

	public void removeDeployListener(DeployListener listener) {
		ArrayList list = new ArrayList(Arrays.asList(listeners));
		list.remove(listener);
		listeners = (DeployListener[])list.toArray(new DeployListener[list.size()]);
	}

	public void addDeployQueryStore(DeployQueryStore store) {
		ArrayList list = new ArrayList(Arrays.asList(stores));
		list.add(store);
		stores = (DeployQueryStore[])list.toArray(new DeployQueryStore[list.size()]);
	}

	public void removeDeployQueryStore(DeployQueryStore store) {
		ArrayList list = new ArrayList(Arrays.asList(stores));
		list.remove(store);
		stores = (DeployQueryStore[])list.toArray(new DeployQueryStore[list.size()]);
	}

	/**
	 * Reruns the passes with this path and second name counted as meeting any reference to that
	 * path whose pattern Helper.match accepts for the name, so sets waiting on that remote
	 * deployment can proceed.
	 */
	public void deployed(String absolutePathName, String secondName) {
		try {
			do {
				deployer.resetDeployCounter();
				deploy(deploySetRoot, absolutePathName, secondName);
			}while(deployer.getDeployCounter() != 0);
		}catch(DeployException e) {
			// The failure ends the passes and goes to the listeners with the root's path.
			for(int i=0;i<listeners.length;i++)
				listeners[i].onDeployException(deploySetRoot.getAbsolutePathName(), e);
		}
	}

	public void toUndeploy(DeployQueryStore store, String absolutePathName, String SecondName) {
		// Requests from an unregistered store are ignored; the check is by identity, so an equal
		// but distinct object does not count.
		boolean member = false;
		for(int i=0;i<stores.length;i++) {
			if(stores[i] == store) { 
				member = true;
				break;
			}
		}
		if(!member) return;
		// While any store still reports this pair as deployed, dependents stay deployed.
		if(isDeployedInAnyStore(stores, absolutePathName, SecondName)) return;
		try {
			// Drops the path's first character to look the set up from the root. If the local set
			// has the same second name and a fully deployed tree, it still serves dependents; a
			// missing set falls through.
			RDeploySet sub = deploySetRoot.getSubDeploySet(absolutePathName.substring(1));
			if(sub.getSecondName().equals(SecondName) && sub.isTreeDeployed())
				return;
		}catch (NonExistenceException ignore) {} 
		// Substitutes are all names the stores report at this path, plus the local set's name
		// placed first when its tree is deployed.
		String[] substitute = getDeployedSecondNameInStores(stores, absolutePathName);
		/* get the deployed sub-list of It self */
		try {
			RDeploySet sub = deploySetRoot.getSubDeploySet(absolutePathName.substring(1));
			if(sub != null && sub.isTreeDeployed()) {
				String[] temp = new String[substitute.length+1];
				temp[0] = sub.getSecondName();
				for(int i=0;i<substitute.length;i++)
					temp[i+1] = substitute[i];
				substitute = temp;
			}
		}catch (NonExistenceException ignore) {}
		// Only sets with a matching reference that no substitute can meet are undeployed.
		RDeploySet[] subs = this.findOnlyDepends(deploySetRoot, absolutePathName, SecondName, substitute);
		for(int i=0;i<subs.length;i++)
			undeploy(subs[i]);
	}

	public ClusterDeployController(RDeploySet deploySetRoot, UnitDeployer deployer) {
		this.deploySetRoot = deploySetRoot;
		this.deployer = deployer;
	}

	public ClusterDeployController(RDeploySet deploySetRoot, UnitDeployer deployer, Comparator comparator) {
		this.deploySetRoot = deploySetRoot;
		this.deployer = deployer;
		this.comparator = comparator;
	}

	/*
	 * Deploys the set and its sub-sets once all of its link references are satisfied.
	 */
	private void deploy(RDeploySet set, String patchAbsolutePathName, String patchSecondName) throws DeployException {
		// A fully deployed subtree is skipped.
		if(set.isTreeDeployed())
			return;
		/*
		 * Check to see if all requisites are fulfilled,
		 */
		boolean dependok = true; //default
		// The first reference met by neither the patch, the local tree nor a store leaves this set
		// and its subsets waiting this pass.
		RDeployLinkRef[] refs = set.getLinkRefs();
		for(int i=0;i<refs.length;i++) { // check
			String absolutePathName = refs[i].getAbsolutePathName();
			String secondNamePattern = refs[i].getSecondName();
			if(absolutePathName.equals(patchAbsolutePathName)
			&& Helper.match(secondNamePattern, patchSecondName))
				continue;
			try {
				// A missing target is not an error; the stores are checked next.
				RDeploySet root = set.getRoot();
				RDeploySet target = root.getSubDeploySet(absolutePathName.substring(1));
				String targetSecondName = target.getSecondName();
				if(Helper.match(secondNamePattern, targetSecondName)
				&& target.isTreeDeployed())
					continue;
			}catch(NonExistenceException ignore) {}
			boolean deployed = false;
			String[] secondNames = getDeployedSecondNameInStores(stores, absolutePathName);
			for(int n=0;n<secondNames.length;n++) {
				if(Helper.match(secondNamePattern, secondNames[n])) {
					deployed = true;
					break;
				}
			}
			if(!deployed) {
				dependok = false;
				break;
			}
		}
		/* ok, deploy all of deploy-units in this deploy-set */
		if(dependok) {
			// beginDeploy fires in every pass whose references are met, so it can repeat, while
			// endDeploy fires only in the pass that leaves the subtree fully deployed.
			for(int i=0;i<listeners.length;i++)
				listeners[i].beginDeploy(set.getAbsolutePathName());
			RDeployUnit[] units = set.getDeployUnits();
			if(comparator != null) {
				List list = Arrays.asList(units);
				Collections.sort(list, comparator);
				units = (RDeployUnit[])list.toArray(new RDeployUnit[list.size()]);
			}
			// A DeployException stops the pass here, skipping later units, subsets and endDeploy,
			// and reaches start or deployed.
			for(int i=0;i<units.length;i++)
				deployer.deploy(units[i]);
			RDeploySet[] subSets = set.getSubDeploySets();
			// Subsets get the same patch so the remote deployment meets their references too.
			for(int i=0;i<subSets.length;i++)
				deploy(subSets[i], patchAbsolutePathName, patchSecondName);
			if(set.isTreeDeployed()) {
				for(int i=0;i<listeners.length;i++)
					listeners[i].endDeploy(set.getAbsolutePathName());
			}
		}
	}

	/*
	 * Undeploys the sets depending only on this one, then its sub-sets and units in reverse order.
	 */
	private void undeploy(RDeploySet set) {
		if(set.isTreeUndeployed())
			return;
		String absolutePathName = set.getAbsolutePathName();
		String secondName = set.getSecondName();
		// When no store still provides this pair, dependents that no store-reported name can
		// satisfy go first; the set's own name is not a substitute because it is leaving.
		if(!isDeployedInAnyStore(stores, absolutePathName, secondName)) {
			String[] substitute = getDeployedSecondNameInStores(stores, absolutePathName);
			RDeploySet[] depends = findOnlyDepends(deploySetRoot, absolutePathName, secondName, substitute);
			for(int i=0;i<depends.length;i++)
				undeploy(depends[i]);
		}
		for(int i=0;i<listeners.length;i++)
			listeners[i].beginUnDeploy(set.getAbsolutePathName());
		// Teardown reverses deploy: subsets go before the set's own units.
		RDeploySet[] subSets = set.getSubDeploySets();
		for(int i=0;i<subSets.length;i++)
			undeploy(subSets[i]);
		RDeployUnit[] units = set.getDeployUnits();
		if(comparator != null) {
			List list = Arrays.asList(units);
			Collections.sort(list, comparator);
			units = (RDeployUnit[])list.toArray(new RDeployUnit[list.size()]);
		}
		// Back to front: a comparator order u1, u2, u3 yields calls for u3, u2, u1; an empty set
		// makes no calls.
		for(int i=units.length;i>0;i--)
			deployer.undeploy(units[i-1]);
		if(set.isTreeUndeployed()) {
			for(int i=0;i<listeners.length;i++)
				listeners[i].endUnDeploy(set.getAbsolutePathName());
		}
	}

	/**
	 * Depth-first search; a qualifying set is returned without searching its subsets, which
	 * undeploy reaches by its own recursion.
	 */
	private RDeploySet[] findOnlyDepends(RDeploySet set, String tagAbsolutePathName, String tagSecondName, String[] substituteSecondNames) {
		if(isOnlyDepend(set, tagAbsolutePathName, tagSecondName, substituteSecondNames))
			return new RDeploySet[]{set};
		ArrayList list = new ArrayList();
		RDeploySet[] subs = set.getSubDeploySets();
		for(int i=0;i<subs.length;i++) {
			RDeploySet[] temps = findOnlyDepends(subs[i], tagAbsolutePathName, tagSecondName, substituteSecondNames);
			for(int k=0;k<temps.length;k++)
				list.add(temps[k]);
		}
		return (RDeploySet[])list.toArray(new RDeploySet[list.size()]);
	}

	private static boolean isOnlyDepend(RDeploySet set, String tagAbsolutePathName, String tagSecondName, String[] substituteSecondNames) {
		if(set.isTreeUndeployed()) {
			return false;
		}else{
			boolean depend = false;
			RDeployLinkRef[] refs = set.getLinkRefs();
			for(int i=0;i<refs.length;i++) {
				String absolutePathName = refs[i].getAbsolutePathName();
				String secondNamePattern = refs[i].getSecondName();
				// With a pattern that accepts both the leaving name and a reported substitute, the
				// reference stays met and the set is kept.
				if(absolutePathName.equals(tagAbsolutePathName)
				&& Helper.match(secondNamePattern, tagSecondName)) {
					boolean mattched = false;
					for(int n=0;n<substituteSecondNames.length;n++) {
						if(Helper.match(secondNamePattern, substituteSecondNames[n])) {
							mattched = true;
							break;
						}
					}
					if(!mattched) {
						depend = true;
						break;
					}
				}
			}
			return depend;
		}
	}

	/**
	 * True as soon as one store reports the pair; false when no stores are registered.
	 */
	private static boolean isDeployedInAnyStore(DeployQueryStore[] stores, String absolutePathName, String secondName) {
		for(int i=0;i<stores.length;i++) {
			if(stores[i].isDeployed(absolutePathName, secondName))
				return true;
		}
		return false;
	}

	/**
	 * Concatenates each store's names in store order, keeping duplicates across stores.
	 */
	private static String[] getDeployedSecondNameInStores(DeployQueryStore[] stores, String absolutePathName) {
		ArrayList list = new ArrayList();
		for(int i=0;i<stores.length;i++) {
			String[] secondNames = stores[i].getDeployedSecondNames(absolutePathName);
			for(int k=0;k<secondNames.length;k++)
				list.add(secondNames[k]);
		}
		return (String[])list.toArray(new String[list.size()]);
	}
}
