package org.jboss.deployment.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.NonExistenceException;
import org.jboss.deployment.api.RDeployLinkRef;
import org.jboss.deployment.api.RDeploySet;
import org.jboss.deployment.api.RDeployUnit;
import org.jboss.deployment.api.RwDeploySet;
import org.jboss.deployment.api.RwDeployUnit;

/**
 * In-memory deploy set. Units, sub-sets and link refs are kept in creation order. The set counts
 * as deployed through its node flag or through its units' own flags.
 */
public class LocalDeploySet implements RwDeploySet, Serializable
{

	private static final long serialVersionUID = 1L;
	protected static final String INVALID_NAME = "invalid name, name = ";
	protected static final String INVALID_PARENT = "invalid parent, parent = ";
	protected static final String INVALID_SECOND_NAME = "invalid second name, set = ";
	private boolean isRoot;
	private String name;
	private String secondName;
	private LocalDeploySet parent;
	private boolean nodeDeployFlag;
	private ArrayList linkRefs;
	private ArrayList units;
	private ArrayList subSets;

	/**
	 * Builds a root set with an empty name, no parent and absolute path "/".
	 */
	public LocalDeploySet(String secondName)
		throws DeployException
	{
		isRoot = true;
		name = "";
		parent = null;
		linkRefs = new ArrayList();
		units = new ArrayList();
		subSets = new ArrayList();
		setSecondName(secondName);
	}

	/**
	 * Builds a child set. It is not added to the parent here; createSubDeploySet does that.
	 */
	public LocalDeploySet(String name, String secondName, LocalDeploySet parent)
		throws DeployException
	{
		this(secondName);
		isRoot = false;
		if(!isNameValid(name))
			throw new DeployException((new StringBuffer(INVALID_NAME)).append(name).toString(), null);
		this.name = name;
		if(parent == null)
			throw new DeployException((new StringBuffer(INVALID_PARENT)).append("null").toString(), null);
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
		if(secondName == null)
			throw new DeployException((new StringBuffer(INVALID_SECOND_NAME)).append(name).toString(), null);
		this.secondName = secondName;
	}

	/**
	 * "/" on a root, "/ear" for its child ear, "/ear/web" for ear's child web.
	 */
	public String getAbsolutePathName()
	{
		if(isRoot)
			return "/";
		else
			return childPath(parent.getAbsolutePathName(), name);
	}

	/**
	 * The absolute path with each level written as name-secondName: "/ear-1.5/web-2.0".
	 */
	public String getPhysicalPathName()
	{
		if(isRoot)
			return "/";
		return childPath(parent.getPhysicalPathName(), (new StringBuffer(name)).append("-").append(secondName).toString());
	}

	public RDeploySet getRoot()
	{
		if(isRoot)
			return this;
		else
			return parent.getRoot();
	}

	public RDeploySet getParent()
		throws NonExistenceException
	{
		return getRwParent();
	}

	public RwDeploySet getRwParent()
		throws NonExistenceException
	{
		if(isRoot)
			throw new NonExistenceException("this is root!", null);
		else
			return parent;
	}

	public RDeploySet getRDeploySet()
	{
		return this;
	}

	public boolean isNodeDeployed()
	{
		if(nodeDeployFlag)
			return true;
		for(int i = 0; i < units.size(); i++)
			if(((RDeployUnit)units.get(i)).isDeployed())
				return true;
		return false;
	}

	/**
	 * A node without units counts as deployed when its sub-sets are.
	 */
	public boolean isTreeDeployed()
	{
		if(!nodeDeployFlag)
		{
			for(int i = 0; i < units.size(); i++)
				if(!((RDeployUnit)units.get(i)).isDeployed())
					return false;
		}
		for(int i = 0; i < subSets.size(); i++)
			if(!((RDeploySet)subSets.get(i)).isTreeDeployed())
				return false;
		return true;
	}

	public boolean isTreeUndeployed()
	{
		if(isNodeDeployed())
			return false;
		for(int i = 0; i < subSets.size(); i++)
			if(!((RDeploySet)subSets.get(i)).isTreeUndeployed())
				return false;
		return true;
	}

	public void setNodeDeployFlag(boolean flag)
	{
		nodeDeployFlag = flag;
	}

	public RDeployLinkRef[] getLinkRefs()
	{
		return (RDeployLinkRef[])linkRefs.toArray(new RDeployLinkRef[linkRefs.size()]);
	}

	public void addLinkRef(String absolutePathName, String secondName)
		throws DeployException
	{
		if(absolutePathName == null || !absolutePathName.startsWith("/"))
			throw new DeployException((new StringBuffer("invalid link path, path = ")).append(absolutePathName).toString(), null);
		if(secondName == null)
			throw new DeployException((new StringBuffer("invalid link pattern, path = ")).append(absolutePathName).toString(), null);
		linkRefs.add(new LocalDeployLinkRef(absolutePathName, secondName));
	}

	public void removeAllLinkRefs()
	{
		linkRefs.clear();
	}

	public RDeployUnit[] getDeployUnits()
	{
		return getDeployUnits(false);
	}

	/**
	 * With includeSubSets, every sub-set's units follow this set's own, depth first.
	 */
	public RDeployUnit[] getDeployUnits(boolean includeSubSets)
	{
		ArrayList list = new ArrayList(units);
		if(includeSubSets)
		{
			for(int i = 0; i < subSets.size(); i++)
			{
				RDeployUnit subUnits[] = ((RDeploySet)subSets.get(i)).getDeployUnits(true);
				for(int k = 0; k < subUnits.length; k++)
					list.add(subUnits[k]);
			}
		}
		return (RDeployUnit[])list.toArray(new RDeployUnit[list.size()]);
	}

	/**
	 * Returns the existing unit when the name is taken.
	 */
	public RwDeployUnit createDeployUnit(String name)
		throws DeployException
	{
		for(int i = 0; i < units.size(); i++)
		{
			LocalDeployUnit unit = (LocalDeployUnit)units.get(i);
			if(unit.getName().equals(name))
				return unit;
		}
		LocalDeployUnit unit = new LocalDeployUnit(name, this);
		units.add(unit);
		return unit;
	}

	public RwDeployUnit removeDeployUnit(String name)
	{
		for(int i = 0; i < units.size(); i++)
			if(((LocalDeployUnit)units.get(i)).getName().equals(name))
				return (LocalDeployUnit)units.remove(i);
		return null;
	}

	public RDeploySet[] getSubDeploySets()
	{
		return (RDeploySet[])subSets.toArray(new RDeploySet[subSets.size()]);
	}

	/**
	 * Walks a '/'-separated path down from this set. Empty segments are skipped, so "ear/web",
	 * "/ear/web" and "ear//web" name the same set, and "" names this one.
	 */
	public RDeploySet getSubDeploySet(String name)
		throws NonExistenceException
	{
		LocalDeploySet current = this;
		for(StringTokenizer st = new StringTokenizer(name, "/"); st.hasMoreTokens();)
		{
			String token = st.nextToken();
			LocalDeploySet next = null;
			for(int i = 0; i < current.subSets.size(); i++)
				if(((LocalDeploySet)current.subSets.get(i)).name.equals(token))
					next = (LocalDeploySet)current.subSets.get(i);
			if(next == null)
				throw new NonExistenceException((new StringBuffer("sub set \"")).append(name).append("\" not exist!").toString(), null);
			current = next;
		}
		return current;
	}

	/**
	 * Returns the existing sub-set when the name is taken.
	 */
	public RwDeploySet createSubDeploySet(String name, String secondName)
		throws DeployException
	{
		// Built first, so a refused name throws even when the name is taken.
		LocalDeploySet subSet = new LocalDeploySet(name, secondName, this);
		for(int i = 0; i < subSets.size(); i++)
			if(((LocalDeploySet)subSets.get(i)).name.equals(name))
				return (LocalDeploySet)subSets.get(i);
		subSets.add(subSet);
		return subSet;
	}

	/**
	 * The detached sub-set becomes a root of its own.
	 */
	public RwDeploySet removeSubDeploySet(String name)
	{
		for(int i = 0; i < subSets.size(); i++)
		{
			LocalDeploySet subSet = (LocalDeploySet)subSets.get(i);
			if(subSet.name.equals(name))
			{
				subSets.remove(i);
				subSet.isRoot = true;
				subSet.name = "";
				subSet.parent = null;
				return subSet;
			}
		}
		return null;
	}

	public String toShowString(String prefix, String indent)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(prefix).append(getClass().getName()).append("\n");
		sb.append(prefix).append("--------------------------------------------------\n");
		sb.append(prefix).append("name: ").append(getName()).append("\n");
		sb.append(prefix).append("second name: ").append(secondName).append("\n");
		sb.append(prefix).append("node deployed: ").append(nodeDeployFlag).append("\n");
		sb.append(prefix).append("link refs:\n");
		for(int i = 0; i < linkRefs.size(); i++)
		{
			RDeployLinkRef ref = (RDeployLinkRef)linkRefs.get(i);
			sb.append(prefix).append(indent).append(ref.getAbsolutePathName()).append(" = ").append(ref.getSecondName()).append("\n");
		}
		sb.append(prefix).append("units:\n");
		for(int i = 0; i < units.size(); i++)
		{
			RDeployUnit unit = (RDeployUnit)units.get(i);
			sb.append(prefix).append(indent).append(unit.getName()).append(" = ").append(unit.getUrl()).append(", deployed: ").append(unit.isDeployed()).append("\n");
		}
		sb.append(prefix).append("subsets:\n");
		for(int i = 0; i < subSets.size(); i++)
			sb.append(((RDeploySet)subSets.get(i)).toShowString(prefix + indent, indent));
		return sb.toString();
	}

	/**
	 * Joins a path and a name: "/ear" and "web" give "/ear/web", "/" and "ear" give "/ear".
	 */
	protected static String childPath(String path, String name)
	{
		if(path.equals("/"))
			return (new StringBuffer("/")).append(name).toString();
		else
			return (new StringBuffer(path)).append("/").append(name).toString();
	}

	/**
	 * Rejects only null, "", "/" and "\", as LocalCache does.
	 */
	protected static boolean isNameValid(String name)
	{
		if(name == null || name.equals("") || name.equals("/") || name.equals("\\"))
			return false;
		else
			return true;
	}
}
