package app.util;

/**
 * Pairs a value with an ImageLoadListener as its type; both fields are final.
 */
public final class TypedValue2 {
    public final Object value;
    public final ImageLoadListener type;

    public TypedValue2(ImageLoadListener type, Object value) {
        this.type = type;
        this.value = value;
    }
}
