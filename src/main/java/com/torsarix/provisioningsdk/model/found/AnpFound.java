/*
 * Pairs an Anp with a flag saying whether it was found. Both are set once in the constructor, and
 * the class has no setters.
 */
package com.torsarix.provisioningsdk.model.found;

import com.torsarix.provisioningsdk.model.Anp;

public class AnpFound {

  private boolean isFound;
  private Anp anp;

  public AnpFound(boolean isFound, Anp anp) {
    this.isFound = isFound;
    this.anp = anp;
  }

  public Anp getAnp() {
    return anp;
  }

  public boolean isFound() {
    return isFound;
  }
}
