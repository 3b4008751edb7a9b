/*
 * Wraps a height as a double; equality compares exact values through Double.compare, and asInt
 * truncates toward zero, so 2.9 gives 2.
 */
package uk.co.quarator.maf.value;

public class Height {
    private double height;

    public Height(double height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Double.compare(((Height) o).height, height) == 0;
    }

    public int asInt() {
        return (int) height;
    }
}
