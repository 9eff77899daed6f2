/*
 * Carries the outcome of a captive-portal lookup: a found flag and the matching CaptivePortal.
 * Both are fixed in the constructor and only read afterwards.
 */
package com.torsarix.provisioningsdk.model.found;

import com.torsarix.provisioningsdk.model.swagger.CaptivePortal;

public class CaptivePortalFound {

  private boolean isFound;
  private CaptivePortal captivePortal;

  /**
   * Both values are stored as given, and nothing checks that the flag and the portal agree.
   */
  public CaptivePortalFound(boolean isFound, CaptivePortal captivePortal) {
    this.isFound = isFound;
    this.captivePortal = captivePortal;
  }

  public CaptivePortal getCaptivePortal() {
    return captivePortal;
  }

  public boolean isFound() {
    return isFound;
  }
}
