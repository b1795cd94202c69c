/*
 * Keeps one node of a name-keyed registry tree in two Hashtables: one maps item names to string
 * values, the other maps child names to child nodes. Subclasses supply the node's name, path,
 * parent and root, and build children through the protected factory, which createSubRegistry calls
 * only for a name not yet taken. Listing, display and membership checks all read these two tables,
 * and toShowString walks the subtree by recursing into each child.
 */
package org.jboss.system.reg.local;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jboss.system.reg.NullException;
import org.jboss.system.reg.Registry;
import org.jboss.system.reg.RegistryException;

/**
 * 本地注册表的管理基类.
 */
public abstract class LocalRegistry implements Registry
{
    /** 无效名称提示字符 */
    protected static final String INVALID_NAME    = "invalid name, name = ";
    /** 无效父目录提示字符 */
    protected static final String INVALID_PARENT  = "invalid parent, parent = ";

    /** 项属性名和值之间的HashMap结构 */
    private Hashtable searchEngines = new Hashtable();
    /** 子表空间的HashMap结构 */
    private Hashtable subSetTable   = new Hashtable();

    /**
     * 创建子对象LocalRegistry.
     */
    protected abstract LocalRegistry createSubRegistry(String subRegName, LocalRegistry parentReg) throws RegistryException;

    /**
     * Rejects only null, the empty string, a lone "/" and a lone backslash; a name such as "a/b"
     * passes.
     */
    static protected boolean isNameValid(String name)
    {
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

    /**
     * No name check is made here, and a second put under the same name overwrites the old value;
     * Hashtable throws NullPointerException for a null name or value.
     */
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
            // An existing child is returned as is, so two calls with "cfg" yield the same node and
            // the factory runs only once.
            if (subSetTable.containsKey(subRegName) == true)
            {
                return (LocalRegistry)subSetTable.get(subRegName);
            }
            else
            {
                LocalRegistry subSet = createSubRegistry(subRegName, this);
                subSetTable.put(subRegName, subSet);
                return subSet;
            }
        }
    }

    public String getRegistryItem(String itemName) throws NullException {

        Object obj = searchEngines.get(itemName);
        // Hashtable holds no null values, so null here means the name is absent, and that is
        // reported as NullException rather than returned.
        if (obj == null)
        {
             throw new NullException("not exist!", new Exception());
        }
        return (String)obj;
    }

    public Registry getSubRegistry(String subRegName) throws NullException {

        Object obj = subSetTable.get(subRegName);
        if (obj == null)
        {
             throw new NullException("not exist!", new Exception());
        }
        return (Registry)obj;
    }

    public Registry[] getSubRegistrys() {

        Enumeration keys = subSetTable.keys();
        // The array is sized from the table before enumerating; Hashtable enumeration order is
        // unspecified, so children come back in no fixed order.
        Registry[] subSets = new Registry[subSetTable.size()];

        int i = 0;
        while (keys.hasMoreElements())
        {
            String name = (String)keys.nextElement();
            LocalRegistry set = (LocalRegistry)subSetTable.get(name);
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

        return (Registry)subSetTable.remove(subRegName);
    }

    public boolean hasMembers() {
        // True when either table has an entry, whether an item or a child.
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

        // Each item prints as head, tab, name, "-->", value; an item removed after listing makes
        // getRegistryItem throw, and that entry is skipped.
        String[] units = listRegistryKeys();
        for (int i = 0; i < units.length; i ++) {
            try {
                sb.append(head + tab + units[i] + "-->" + getRegistryItem(units[i]) + "\n");
            } catch (NullException ignore) {
            }
        }

        sb.append(head + "subsets:\n");
        Registry[] subs = getSubRegistrys();
        // Each child recurses with head extended by tab, so with head "" and tab "  " a child's
        // lines start with two spaces and a grandchild's with four.
        for (int i = 0; i < subs.length; i ++) {
            sb.append(head + tab + subs[i].getName() + "-->\n");
            sb.append(subs[i].toShowString(head + tab, tab));
        }

        return sb.toString();
    }
}
