/*
 * Builds a concrete registry tree in which each node holds its own name, a link to its parent and
 * two Hashtables of string items and child nodes. A tree starts from the no-argument constructor
 * as its root, and createSubRegistry adds children that point back to the node that made them.
 * Path, root and parent lookups walk these parent links upward, while listing and toShowString
 * walk the child table downward. Removing a child cuts it loose so it becomes the root of its own
 * tree.
 */
package org.jboss.system.reg.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jboss.system.reg.NullException;
import org.jboss.system.reg.Registry;
import org.jboss.system.reg.RegistryException;

/**
 * 本地注册表的管理类.
 */
public class LocalRegistryCm implements Registry, Serializable
{
    /** 无效名称提示字符 */
    protected static final String INVALID_NAME    = "invalid name, name = ";
    /** 无效父目录提示字符 */
    protected static final String INVALID_PARENT  = "invalid parent, parent = ";

    /**
     * Every field here is non-transient, so serializing one node also writes its parent chain and
     * both tables.
     */
    private static final long serialVersionUID = 1L;

    /** 本注册表信息是否为根 */
    private boolean isRoot;
    /** 本注册表的名称(不是全名) */
    private String name;
    /** 本上下文的父上下文,当为根时为null */
    private LocalRegistryCm parent;
    /** 属性名和值之间的HashMap结构 */
    private Hashtable searchEngines = new Hashtable();
    /** 子表空间的HashMap结构 */
    private Hashtable subSetTable   = new Hashtable();

    public LocalRegistryCm()
    {
        // The root is marked by isRoot rather than by a null parent; path, name, parent and root
        // lookups all test this flag.
        isRoot = true;
        name = "";
        parent = null;
    }

    /**
     * 创建名为name、父注册表为parent的子注册表.
     */
    public LocalRegistryCm(String name, LocalRegistryCm parent) throws RegistryException
    {
        // The name is checked before the parent, so a call with a bad name and a null parent
        // reports the bad name.
        isRoot = false;
        if (isNameValid(name) == false)
        {
            throw new RegistryException(
                INVALID_NAME + name, new Exception());
        }
        this.name = name;

        if (parent == null)
        {
            throw new RegistryException(
                INVALID_PARENT + "null", new Exception());
        }
        this.parent = parent;
    }

    public String getAbsolutePathName() {

        if (isRoot)
        {
            return "/";
        }
        else
        {
            // Recurses up to the root and appends the name and a slash: child "a" of the root
            // gives "/" + "a" + "/" = "/a/", and its child "b" gives "/a/b/".
            return parent.getAbsolutePathName() + name + "/";
        }
    }

    public String getName() {

        if (isRoot) return "";
        else        return name;
    }

    public Registry getParent() throws NullException {

        // The root has no parent, so asking for it throws NullException with no cause instead of
        // returning null.
        if (isRoot) throw new NullException("this is root!", null);
        else        return parent;
    }

    public Registry getRoot() {

        // Follows parent links until a node flagged as root is reached.
        if (isRoot) return this;
        else        return parent.getRoot();
    }

    public void createRegistryItem(String itemName, String itemValue) throws RegistryException {

        searchEngines.put(itemName, itemValue);
    }

    public Registry createSubRegistry(String subRegName) throws RegistryException {
        if (isNameValid(subRegName) == false)
        {
            throw new RegistryException(
                INVALID_NAME + subRegName, new Exception());
        }
        else
        {
            // An existing child under that name is returned unchanged instead of being replaced.
            if (subSetTable.containsKey(subRegName) == true)
            {
                return (LocalRegistryCm)subSetTable.get(subRegName);
            }
            else
            {
                LocalRegistryCm subSet = new LocalRegistryCm(subRegName, this);
                subSetTable.put(subRegName, subSet);
                return subSet;
            }
        }
    }

    public String getRegistryItem(String itemName) throws NullException {

        Object obj = searchEngines.get(itemName);
        if (obj == null)
        {
             // A null from the table means the name is absent, since Hashtable stores no null
             // values.
             throw new NullException("item \"" + itemName
                              + "\" not exist!", null);
        }
        return (String)obj;
    }

    public Registry getSubRegistry(String subRegName) throws NullException {

        Object obj = subSetTable.get(subRegName);
        if (obj == null)
        {
             throw new NullException("sub reg \"" + subRegName + "\" not exist!", null);
        }
        return (Registry)obj;
    }

    public Registry[] getSubRegistrys() {

        Enumeration keys = subSetTable.keys();
        // Hashtable enumeration order is unspecified, so children come back in no fixed order.
        Registry[] subSets = new Registry[subSetTable.size()];

        int i = 0;
        while (keys.hasMoreElements())
        {
            String name = (String)keys.nextElement();
            LocalRegistryCm set = (LocalRegistryCm)subSetTable.get(name);
            subSets[i] = set;
            i ++;
        }
        return subSets;
    }

    public String[] listRegistryKeys()
    {
        ArrayList list = new ArrayList();

        Enumeration keys = searchEngines.keys();
        while (keys.hasMoreElements())
        {
           String key = (String)keys.nextElement();
           list.add(key);
        }
        return (String[])list.toArray(new String[list.size()]);
    }

    public String[] listSubRegistryNames() {

        ArrayList list = new ArrayList();

        Enumeration keys = subSetTable.keys();
        while (keys.hasMoreElements())
        {
           String key = (String)keys.nextElement();
           list.add(key);
        }
        return (String[])list.toArray(new String[list.size()]);
    }

    public String removeRegistryItem(String itemName) {

        return (String)searchEngines.remove(itemName);
    }

    public Registry removeSubRegistry(String subRegName) {

        LocalRegistryCm registry = (LocalRegistryCm)subSetTable.remove(subRegName);
        // Null is returned when no child had that name, and nothing else changes.
        if (registry == null)
        {
            return null;
        }
        // 被移去的子表脱离原树，成为独立的根
        registry.isRoot = true;
        // With the flag set and the parent cleared, descendants of the removed node stop at it in
        // getRoot and build paths from it, so "/a/b/" becomes "/b/" after "a" is removed.
        registry.name = "";
        registry.parent = null;
        return registry;
    }

    public boolean hasMembers() {
        if (searchEngines.size() > 0)             return true;
        if (subSetTable.size()   > 0)             return true;
        return false;
    }

    public String toShowString(String head, String tab) {

        StringBuffer sb = new StringBuffer();
        sb.append(head + this.getClass().getName() + "\n");
        sb.append(head + "--------------------------------------------------\n");
        sb.append(head + "name: " + this.getName() + "\n");
        sb.append(head + "properties:\n");

        String[] units = listRegistryKeys();
        for (int i = 0; i < units.length; i ++) {
            try {
                // Items that vanish between listing and lookup are skipped by the empty catch.
                sb.append(head + tab + units[i] + "-->" + getRegistryItem(units[i]) + "\n");
            } catch (NullException ignore) {
            }
        }

        sb.append(head + "subsets:\n");
        Registry[] subs = getSubRegistrys();
        for (int i = 0; i < subs.length; i ++) {
            sb.append(head + tab + subs[i].getName() + "-->\n");
            // Recursion adds one tab per level, so with tab "  " a grandchild's lines start four
            // spaces past head.
            sb.append(subs[i].toShowString(head + tab, tab));
        }

        return sb.toString();
    }

    static protected boolean isNameValid(String name)
    {
        // Only null, "", "/" and a lone backslash fail; names containing slashes elsewhere still
        // pass.
        if ((name == null)
            || (name.equals(""))
            || (name.equals("/"))
            || (name.equals("\\")) )
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
