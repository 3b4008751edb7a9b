/*
 * Base for subject filter entries; each subclass reports whether it is selected.
 */
package obnovo;

public abstract class SubjectFilter {

  public abstract boolean isSelected();
}
