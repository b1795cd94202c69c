/*
 * Keeps a tree of search-engine sets, each holding its own engines and child sets in lists plus a
 * pointer to its parent. Paths and the root are found by walking parent pointers upward, and
 * lookups by path walk child lists downward. Creating an engine or sub-set with a name already in
 * use returns the existing one. Removing a sub-set cuts it loose as a root of its own, and
 * toShowString prints the whole subtree by recursing through the child sets.
 */
package org.jboss.deployment.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.NonExistenceException;
import org.jboss.deployment.api.RSearchEngine;
import org.jboss.deployment.api.RSearchEngineSet;
import org.jboss.deployment.api.RwSearchEngine;
import org.jboss.deployment.api.RwSearchEngineSet;

/**
 * In-memory tree of search engines, with the path and name rules of LocalDeploySet. Engines and
 * sub-sets are kept in creation order.
 */
public class LocalSearchEngineSet implements RwSearchEngineSet, Serializable
{

	private static final long serialVersionUID = 1L;
	/**
	 * True for a set built by the no-argument constructor or detached by removeSubSearchEngineSet;
	 * it decides what getAbsolutePathName, getRoot and getRwParent return.
	 */
	private boolean isRoot;
	private String name;
	/**
	 * "" until setSecondName is called, and never null, because the setter refuses null.
	 */
	private String secondName;
	/**
	 * null exactly while isRoot is true; the child constructor sets it, and detaching clears it.
	 */
	private LocalSearchEngineSet parent;
	private ArrayList engines;
	private ArrayList subSets;

	/**
	 * Builds a root set with an empty name, no parent and absolute path "/".
	 */
	public LocalSearchEngineSet()
	{
		isRoot = true;
		name = "";
		secondName = "";
		parent = null;
		engines = new ArrayList();
		subSets = new ArrayList();
	}

	/**
	 * Builds a child set. It is not added to the parent here; createSubSearchEngineSet does that.
	 */
	public LocalSearchEngineSet(String name, LocalSearchEngineSet parent)
		throws DeployException
	{
		// this() sets up the empty lists and root state first, and only then is the set marked as
		// a child. The name is checked before the parent, so a bad name is reported even when the
		// parent is also null.
		this();
		isRoot = false;
		if(!LocalDeploySet.isNameValid(name))
			throw new DeployException((new StringBuffer(LocalDeploySet.INVALID_NAME)).append(name).toString(), null);
		this.name = name;
		if(parent == null)
			throw new DeployException((new StringBuffer(LocalDeploySet.INVALID_PARENT)).append("null").toString(), null);
		this.parent = parent;
	}

	public String getName()
	{
		return name;
	}

	public String getSecondName()
	{
		return secondName;
	}

	public void setSecondName(String secondName)
		throws DeployException
	{
		// The message appends this set's name, which is "" on a root.
		if(secondName == null)
			throw new DeployException((new StringBuffer(LocalDeploySet.INVALID_SECOND_NAME)).append(name).toString(), null);
		this.secondName = secondName;
	}

	public String getAbsolutePathName()
	{
		// For example, "/" on a root, "/libs" for its child libs, "/libs/x" for libs' child x;
		// each level makes one recursive call.
		if(isRoot)
			return "/";
		else
			return LocalDeploySet.childPath(parent.getAbsolutePathName(), name);
	}

	public RSearchEngineSet getRoot()
	{
		if(isRoot)
			return this;
		else
			return parent.getRoot();
	}

	public RSearchEngineSet getParent()
		throws NonExistenceException
	{
		// Delegates, so both getters throw NonExistenceException on a root.
		return getRwParent();
	}

	public RwSearchEngineSet getRwParent()
		throws NonExistenceException
	{
		if(isRoot)
			throw new NonExistenceException("this is root!", null);
		else
			return parent;
	}

	public RSearchEngineSet getRSearchEngineSet()
	{
		return this;
	}

	public RSearchEngine[] getSearchEngines()
	{
		return getSearchEngines(false);
	}

	/**
	 * With includeSubSet, every sub-set's engines follow this set's own, depth first.
	 */
	public RSearchEngine[] getSearchEngines(boolean includeSubSet)
	{
		// The list is a new copy, so the returned array never shares storage with engines. With
		// engine a here and sub-sets s1 (engine b, child with engine c) and s2 (engine d), the
		// result is a, b, c, d.
		ArrayList list = new ArrayList(engines);
		if(includeSubSet)
		{
			for(int i = 0; i < subSets.size(); i++)
			{
				RSearchEngine subEngines[] = ((RSearchEngineSet)subSets.get(i)).getSearchEngines(true);
				for(int k = 0; k < subEngines.length; k++)
					list.add(subEngines[k]);
			}
		}
		return (RSearchEngine[])list.toArray(new RSearchEngine[list.size()]);
	}

	/**
	 * Returns the existing engine when the name is taken.
	 */
	public RwSearchEngine createSearchEngine(String name)
		throws DeployException
	{
		// Names held here are never null, so createSearchEngine(null) finds no match and then
		// fails in the LocalSearchEngine constructor with DeployException.
		for(int i = 0; i < engines.size(); i++)
		{
			LocalSearchEngine engine = (LocalSearchEngine)engines.get(i);
			if(engine.getName().equals(name))
				return engine;
		}
		// The engine keeps this set as its owner, and its own path is built from this set's path.
		LocalSearchEngine engine = new LocalSearchEngine(name, this);
		engines.add(engine);
		return engine;
	}

	public RwSearchEngine removeSearchEngine(String name)
	{
		// Only the first match is removed; null means no engine had the name. The removed engine
		// still holds this set as its owner, so its path is unchanged.
		for(int i = 0; i < engines.size(); i++)
			if(((LocalSearchEngine)engines.get(i)).getName().equals(name))
				return (LocalSearchEngine)engines.remove(i);
		return null;
	}

	public RSearchEngineSet[] getSubSearchEngineSets()
	{
		return (RSearchEngineSet[])subSets.toArray(new RSearchEngineSet[subSets.size()]);
	}

	/**
	 * Walks a '/'-separated path down from this set, skipping empty segments; "" names this set.
	 */
	public RSearchEngineSet getSubSearchEngineSet(String name)
		throws NonExistenceException
	{
		LocalSearchEngineSet current = this;
		for(StringTokenizer st = new StringTokenizer(name, "/"); st.hasMoreTokens();)
		{
			String token = st.nextToken();
			LocalSearchEngineSet next = null;
			// The loop does not stop at a hit, so the last sibling with the token wins;
			// createSubSearchEngineSet keeps sibling names unique, so there is one at most.
			for(int i = 0; i < current.subSets.size(); i++)
				if(((LocalSearchEngineSet)current.subSets.get(i)).name.equals(token))
					next = (LocalSearchEngineSet)current.subSets.get(i);
			if(next == null)
				throw new NonExistenceException((new StringBuffer("sub set \"")).append(name).append("\" not exist!").toString(), null);
			current = next;
		}
		return current;
	}

	/**
	 * Returns the existing sub-set when the name is taken.
	 */
	public RwSearchEngineSet createSubSearchEngineSet(String name)
		throws DeployException
	{
		// Built first, so a refused name throws even when the name is taken.
		LocalSearchEngineSet subSet = new LocalSearchEngineSet(name, this);
		// When the name is taken, the set just built is thrown away and never joins subSets.
		for(int i = 0; i < subSets.size(); i++)
			if(((LocalSearchEngineSet)subSets.get(i)).name.equals(name))
				return (LocalSearchEngineSet)subSets.get(i);
		subSets.add(subSet);
		return subSet;
	}

	/**
	 * The detached sub-set becomes a root of its own.
	 */
	public RwSearchEngineSet removeSubSearchEngineSet(String name)
	{
		for(int i = 0; i < subSets.size(); i++)
		{
			LocalSearchEngineSet subSet = (LocalSearchEngineSet)subSets.get(i);
			if(subSet.name.equals(name))
			{
				subSets.remove(i);
				// With isRoot true and name "", the detached set's path reads "/", and its
				// engines' and children's paths are then built from "/".
				subSet.isRoot = true;
				subSet.name = "";
				subSet.parent = null;
				return subSet;
			}
		}
		// null when no sub-set has the name.
		return null;
	}

	public String toShowString(String prefix, String indent)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(prefix).append(getClass().getName()).append("\n");
		sb.append(prefix).append("--------------------------------------------------\n");
		sb.append(prefix).append("name: ").append(getName()).append("\n");
		sb.append(prefix).append("second name: ").append(secondName).append("\n");
		sb.append(prefix).append("engines:\n");
		for(int i = 0; i < engines.size(); i++)
		{
			RSearchEngine engine = (RSearchEngine)engines.get(i);
			// A missing search URL prints as "null", since StringBuffer.append of a null reference
			// writes that text.
			sb.append(prefix).append(indent).append(engine.getName()).append(" = ").append(engine.getSearchUrl()).append(", recursive: ").append(engine.isRecursive()).append("\n");
		}
		sb.append(prefix).append("subsets:\n");
		for(int i = 0; i < subSets.size(); i++)
			sb.append(((RSearchEngineSet)subSets.get(i)).toShowString(prefix + indent, indent));
		return sb.toString();
	}
}
