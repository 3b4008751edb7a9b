/*
 * Pairs a Width and a Height as one value. Equality compares both parts with their own equals, and
 * the hash combines their int values: 3 by 4 gives 31 × 3 + 4 = 97.
 */
package uk.co.quarator.maf.value;

/**
 * A width and a height together.
 */
public class Size {
    private final Width width;
    private final Height height;

    public Size(Width width, Height height) {
        this.width = width;
        this.height = height;
    }

    public int widthInt() {
        return width.asInt();
    }

    public int heightInt() {
        return height.asInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Size size = (Size) o;
        return width.equals(size.width) && height.equals(size.height);
    }

    @Override
    public int hashCode() {
        return 31 * widthInt() + heightInt();
    }
}
