/*
 * Two shared environment constants; as anonymous instances, each equals only itself.
 */
package app.media;


public interface MediaSelectorHolder {

    public static final MediaSelectorHolder primaryEnvironment = new MediaSelectorHolder() { };
    public static final MediaSelectorHolder secondaryEnvironment = new MediaSelectorHolder() { };
}
