package org.jboss.system.reg;

import java.io.Serializable;

/**
 * 注册登记上下文的接口.
 *
 * <p>项元素名可以含路径引用，如： “..”引用上一级上下文；“.”表示引用本身；
 */
public interface RegistryContext extends Serializable
{
    /** 用于构建项引用的规则引导字符串 */
    String TOKEN_L = "${";
    /** 用于构建项引用的规则引结字符串 */
    String TOKEN_R = "}";
    /** 引用上一级上下文的字串 */
    String CTX_BACK = "..";
    /** 引用本级上下文的字串 */
    String CTX_CURR = ".";

    /**
     * 取根上下文.
     */
    RegistryContext getRootContext();

    /**
     * 取父上下文.
     */
    RegistryContext getParentContext() throws RegistryException;

    /**
     * 取名为contextName的注册登记上下文.
     */
    RegistryContext getRegistryContext(String contextName) throws RegistryException;

    /**
     * 取动态变量的值.
     * <li>允许取出的项名可能含"${name}"变量引用，在分解项属性名后，要对它们进行动态变量的值构造
     */
    String getRegistryItem(String itemName) throws RegistryException;
    /**
     * 取原值，不含"${name}"引用.
     */
    String getRegistryItemRaw(String itemName) throws RegistryException;

    /**
     * 创建注册登记上下文
     */
    RegistryContext createRegistryContext(String contextName) throws RegistryException;
    /**
     * 创建注册登记项.
     */
    void createRegistryItem(String itemName, String itemValue) throws RegistryException;

    /**
     * 移去注册登记上下文，并返回该被移去的上下文对象.
     */
    RegistryContext removeRegistryContext(String contextName) throws RegistryException;
    /**
     * 移去注册登记上下文项，并返回该项原值.
     */
    String removeRegistryItem(String itemName);

    /**
     * 取类型为字符串的注册项名数组.
     */
    String[] listRegistryItemNames();
    /**
     * 取注册登记子上下文项名数组.
     */
    String[] listSubRegistryContextNames();

    /**
     * 解析串中可能含用"${name}"规定的动态变量的引用.
     */
    String resolveString(String value) throws RegistryException;
}
