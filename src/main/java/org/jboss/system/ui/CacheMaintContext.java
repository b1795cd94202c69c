package org.jboss.system.ui;

/**
 * Maintenance cache access context.<br/>
 * <br/>
 * Used to access application/server cache together with item signatures.
 */
public interface CacheMaintContext {
  /**
   * Same method set as KernelCacheService, but the two types are unrelated, so one cannot be
   * passed where the other is expected.
   */
  public byte[] getItem(String name) throws SystemException;

  /**
   * The signature is read separately from the content, while createItem and updateItem take data
   * and signature together.
   */
  public byte[] getSign(String name) throws SystemException;

  public String[] listItemNames(String path) throws SystemException;

  public String[] listSubCacheNames(String path) throws SystemException;

  public void createItem(String name, byte[] data, byte[] sign) throws
      SystemException;

  public byte[] removeItem(String name) throws SystemException;

  public byte[] updateItem(String name, byte[] data, byte[] sign) throws
      SystemException;
}
