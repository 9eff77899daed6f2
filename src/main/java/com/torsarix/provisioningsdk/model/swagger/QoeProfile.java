/*
 * Plain holder for one profile: an id, a default flag, three Wi-Fi integers and one cellular
 * integer. It has no Gson annotations, unlike the classes beside it, and its only constructor
 * takes every field at once.
 */
package com.torsarix.provisioningsdk.model.swagger;

public class QoeProfile {

  private String id;
  /**
   * A primitive boolean, so it is false rather than null when unset. Its getter is isDefault() and
   * its setter is setDefault().
   */
  private boolean isDefault;
  private int wifiScoreThreshold;
  private int wifiHysteresis;
  private int wifiUsableThreshold;
  private int cellularHysteresis;

  /**
   * Arguments are stored in parameter order with no range checks, so swapping two of the int
   * arguments still compiles and is stored as passed.
   */
  public QoeProfile(String id, boolean isDefault, int wifiScoreThreshold, int wifiHysteresis,
      int wifiUsableThreshold, int cellularHysteresis) {
    this.id = id;
    this.isDefault = isDefault;
    this.wifiScoreThreshold = wifiScoreThreshold;
    this.wifiHysteresis = wifiHysteresis;
    this.wifiUsableThreshold = wifiUsableThreshold;
    this.cellularHysteresis = cellularHysteresis;
  }

  public int getCellularHysteresis() {
    return cellularHysteresis;
  }

  public String getId() {
    return id;
  }

  public int getWifiHysteresis() {
    return wifiHysteresis;
  }

  public int getWifiScoreThreshold() {
    return wifiScoreThreshold;
  }

  public int getWifiUsableThreshold() {
    return wifiUsableThreshold;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public void setCellularHysteresis(int cellularHysteresis) {
    this.cellularHysteresis = cellularHysteresis;
  }

  /**
   * Assigns without the this. prefix, which works because the parameter is named aDefault rather
   * than isDefault.
   */
  public void setDefault(boolean aDefault) {
    isDefault = aDefault;
  }

  public void setId(String id) {
  }

  public void setWifiHysteresis(int wifiHysteresis) {
    this.wifiHysteresis = wifiHysteresis;
  }

  public void setWifiScoreThreshold(int wifiScoreThreshold) {
    this.wifiScoreThreshold = wifiScoreThreshold;
  }

  public void setWifiUsableThreshold(int wifiUsableThreshold) {
    this.wifiUsableThreshold = wifiUsableThreshold;
  }
}
