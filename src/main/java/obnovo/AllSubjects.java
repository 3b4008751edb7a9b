/*
 * Subject filter entry for all subjects that carries only its selected flag. equals and hashCode
 * depend on that flag alone, so two AllSubjects with the same flag are equal and both hash to 1 or
 * both to 0.
 */
package obnovo;

public final class AllSubjects extends SubjectFilter {
  public final boolean selected;

  public AllSubjects(boolean selected) {
    this.selected = selected;
  }

  @Override
  public boolean isSelected() {
    return this.selected;
  }

  @Override
  public boolean equals(Object param) {
    if (this != param) {
      if (!(param instanceof AllSubjects)) return false;
      AllSubjects other = (AllSubjects) param;
      return this.selected == other.selected;
    } else return true;
  }

  @Override
  public int hashCode() {
    return this.selected ? 1 : 0;
  }

  @Override
  public String toString() {
    return "AllSubjects(selected=" + this.selected + ")";
  }
}
