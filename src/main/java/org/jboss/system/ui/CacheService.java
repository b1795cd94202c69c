package org.jboss.system.ui;

/**
 * User accessible part of application/server instance cache.<br/>
 * Applications/server instance is framed by special protection/security enclosure <br/>
 * so cache service should be accessed via {@link org.jboss.protect.api.CacheGetService CacheGetService}
 * and {@link org.jboss.protect.api.CachePutService CachePutService} protection frames.
 */
public interface CacheService {

  public byte[] getItem(String name) throws SystemException;

  public String[] listItemNames(String path) throws SystemException;

  public String[] listSubCacheNames(String path) throws SystemException;

  /**
   * No signature is passed and no update method is declared here. Signatures appear only on the
   * kernel and maintenance cache interfaces.
   */
  public void createItem(String name, byte[] content) throws
      SystemException;

  public byte[] removeItem(String name) throws SystemException;
}
