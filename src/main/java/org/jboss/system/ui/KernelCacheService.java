package org.jboss.system.ui;

/**
 * Kernel cache access service.<br/>
 * <br/>
 * Provides access to kernel (or to user enabled part of kernel cache) referencing kernel
 * data cache (the part containing application or server instance data)<br/>
 * <br/>
 * This service is used by protected frames {@link org.jboss.protect.api.CacheGetService CacheGetService} and<br/>
 * {@link org.jboss.protect.api.CachePutService CachePutService} protection domains as a basic protection service.
 */
public interface KernelCacheService {
  public byte[] getItem(String name) throws SystemException;

  public byte[] getSign(String name) throws SystemException;

  public String[] listItemNames(String path) throws SystemException;

  public String[] listSubCacheNames(String path) throws SystemException;

  /**
   * Data and signature are written together here and in updateItem, and getSign reads the
   * signature back without the content.
   */
  public void createItem(String name, byte[] data, byte[] sign) throws
      SystemException;

  public byte[] removeItem(String name) throws SystemException;

  public byte[] updateItem(String name, byte[] data, byte[] sign) throws
      SystemException;

}
