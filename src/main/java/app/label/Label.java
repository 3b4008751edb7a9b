/*
 * Abstract base whose subclasses supply a display string through getText.
 */
package app.label;

public abstract class Label {
    public abstract String getText();
}
