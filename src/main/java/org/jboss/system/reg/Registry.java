package org.jboss.system.reg;

import java.io.Serializable;

/**
 * 注册表的接口.
 */
public interface Registry extends Serializable
{
    /** 取当前注册表项名 */
    String getName();

    /** 取当前注册表的根目录到本表的全路径名 */
    String getAbsolutePathName();
    /** 取当前注册表的根 */
    Registry getRoot();
    /** 取父注册表 */
    Registry getParent() throws NullException;
    /** 取名为subRegName的子注册表 */
    Registry getSubRegistry(String subRegName) throws NullException;
    /**
     * 创建名为subRegName的子注册表.
     */
    Registry createSubRegistry(String subRegName) throws RegistryException;
    /** 删除名为subRegName的子注册表,并返回该子注册表 */
    Registry removeSubRegistry(String subRegName);
    /** 取项itemName的字符串, 如果项空，则抛出NullException异常 */
    String getRegistryItem(String itemName) throws NullException;
    /**
     * 创建名为itemName的有元素值为itemValue的项.
     */
    void createRegistryItem(String itemName, String itemValue) throws RegistryException;
    /** 删除项,并返回该项的值 */
    String removeRegistryItem(String itemName);
    /** 取注册表子对象 */
    Registry[] getSubRegistrys();
    /** 列举本注册表的所有项名 */
    String[] listRegistryKeys();
    /** 列举本注册表各个子表的名 */
    String[] listSubRegistryNames();
    /** 判断本表是否存在子表或注册项 */
    boolean hasMembers();
    /** 取可阅读性较好的当前注册表信息 */
    String toShowString(String head, String tab);
}
