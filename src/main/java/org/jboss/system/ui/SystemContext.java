package org.jboss.system.ui;

import java.io.PrintStream;

/**
 * Access port to system context.<br/>
 * <br/>
 * Common for server instance and for application.<br/>
 * Includes streams, instance name, paths etc.
 * Server instance context see
 * {@link org.jboss.system.ui.sui.ServerContext ServerContext} extends {@link org.jboss.system.ui.SystemContext SystemContext}
 * with server specific entries.
 * <br/>
 */
public interface SystemContext {
  /**
   * None of these getters declare SystemException, so implementations must supply every stream,
   * name and path without a checked failure.
   */
  public PrintStream getStdERR();

  public PrintStream getStdOUT();

  public String getInstanceName();

  public String getInstanceNameUSF();

  public String getDirThirdLib();

  public String getDirThirdLib4BSF();

  public String getProgramRootPath();

  public String getProgramBinPath();

  public String getServerBasePath();

  public String getPPUBasePath();

  public String getFrameServiceBasePath();

  public String getRunDataPath();

  public String getTempPath();

  public String getLocalConfigPath();

  public String getPreProcessPath();

  public String getLogPath();

  public String getPatchLibraryPath();

  public String getCachePath();

  public String getInstanceServerName();

  public String getProcessInstanceName();

}
