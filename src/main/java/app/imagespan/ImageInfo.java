/*
 * Immutable holder for one image's key, URL, alt text, width and height; the constructor takes
 * width and height before url and altText.
 */
package app.imagespan;

/**
 * Holds the information for an image.
 */
public final class ImageInfo {

    public final String key;
    public final String url;
    public final String altText;
    public final int width;
    public final int height;

    public ImageInfo(String key, int width, int height, String url, String altText) {
        this.key = key;
        this.url = url;
        this.altText = altText;
        this.width = width;
        this.height = height;
    }
}
