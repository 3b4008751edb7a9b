/*
 * Immutable wrapper around one MediaSelectorHolder reference, fixed when the object is built.
 */
package mediaplayer;

public final class OptionHolder {
    public final MediaSelectorHolder option;

    public OptionHolder(MediaSelectorHolder option) {
        this.option = option;
    }
}
