/*
 * Wraps a width taken as an int but stored as a double; equality uses Double.compare, asDouble
 * returns it unchanged, and asInt casts it back.
 */
package uk.co.quarator.maf.value;

public class Width {
    private double width;

    public Width(int width) {
        this.width = width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Double.compare(((Width) o).width, width) == 0;
    }

    public double asDouble() {
        return width;
    }

    public int asInt() {
        return (int) width;
    }
}
