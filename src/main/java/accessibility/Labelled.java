/*
 * Exposes a single text label through getLabel.
 */
package accessibility;

public interface Labelled {

    String getLabel();

}
