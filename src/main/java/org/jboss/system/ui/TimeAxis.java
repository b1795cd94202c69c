package org.jboss.system.ui;

/**
 * Delivers basic timing coordinates to system for time corrections:<br/>
 * the zero offset of the time axis and the current position on it.<br/>
 */
public interface TimeAxis {
  /**
   * The current position is read relative to this zero on the same axis.
   */
  public long getZero();

  public long getCurrentPos();
}
