package org.jboss.system.ui;

import java.io.Serializable;
import java.util.Properties;

/**
 * User accessible part of application/server instance config registry.<br/>
 * Applications/server instance is framed by special protection/security enclosure <br/>
 * so config registry service should be accessed via<br/>
 * {@link org.jboss.protect.api.ConfigService ConfigService} protection frame.
 */
public interface RegistryService extends Serializable {

  /**
   * The interface extends Serializable, so implementations and the state they hold must be
   * serializable.
   */
  public void createItem(String name, String value) throws SystemException;

  public String getItem(String name) throws SystemException;

  public String getItemRaw(String name) throws SystemException;


  /**
   * Both table getters return Properties and declare no checked exception.
   */
  public Properties getItemsFromDefaultTable();

  public Properties getItemsFromFixedTable();


  public String[] listAllRegistryItemNames() throws SystemException;

  public String[] listRegistryItemNames(String path) throws SystemException;

  public void updateItemG(String name, String value) throws SystemException;

  public void updateItemP(String name, String value) throws SystemException;

  public void updateItemPI(String name, String value) throws SystemException;


  /**
   * Unlike the other mutators, this declares no SystemException, so a failure here cannot surface
   * as that checked exception.
   */
  public String removeItem(String fullPath);

  public String resolve(String name) throws SystemException;

  public String[] listSubRegistryNames(String path) throws SystemException;

}
