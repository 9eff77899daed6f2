/*
 * Wrapper of the same shape for an EapSsid. getEapSsid() returns exactly what the constructor
 * received, which may be null.
 */
package com.torsarix.provisioningsdk.model.found;

import com.torsarix.provisioningsdk.model.swagger.EapSsid;

public class EapSsidFound {

  private boolean isFound;
  private EapSsid eapSsid;

  public EapSsidFound(boolean isFound, EapSsid eapSsid) {
    this.isFound = isFound;
    this.eapSsid = eapSsid;
  }

  public EapSsid getEapSsid() {
    return eapSsid;
  }

  public boolean isFound() {
    return isFound;
  }
}
