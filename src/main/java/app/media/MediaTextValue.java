/*
 * Plain TextValue that equals only another MediaTextValue with the same text.
 */
package app.media;

public final class MediaTextValue extends TextValue {

    public MediaTextValue(String str) {
        super(str);
    }
}
