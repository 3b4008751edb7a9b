/*
 * Value wrapper for one long. Two instances are equal only when their longs match, and hashCode
 * and toString follow that single value, so instances holding the same value act as the same map
 * key.
 */
package app.auth2;

public final class TokenRefreshTimestamp {
    public final long value;

    public TokenRefreshTimestamp(long value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj2) {
        if (this == obj2) {
            return true;
        }
        if (!(obj2 instanceof TokenRefreshTimestamp) || this.value != ((TokenRefreshTimestamp) obj2).value) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "TokenRefreshTimestamp(value=" + this.value + ")";
    }
}
