/*
 * Holds a single isTarget flag with value equality: equals compares only that flag and hashCode
 * returns 1 or 0 from it, so two instances with the same flag behave as the same map key.
 */
package app.animation;

import app.layout.ParentDataProvider;

/**
 * Parent data recording whether a child is a target.
 */
public final class ChildData implements ParentDataProvider {
  public boolean isTarget;

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ChildData)) {
      return false;
    }
    ChildData that = (ChildData) other;
    if (this.isTarget != that.isTarget) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    int result = isTarget ? 1 : 0;
    return result;
  }

  public String toString() {
    return "ChildData(isTarget=" + this.isTarget + ')';
  }
}
