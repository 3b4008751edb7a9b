/*
 * Immutable set of three player flags with value equality. The only constructor fixes them at
 * autoPlay false, statsEnabled false and hasDuration true, so every instance equals every other.
 */
package mediaplayer;

public final class MediaPlayerOption {
    public final boolean autoPlay;
    public final boolean statsEnabled;
    public final boolean hasDuration;

    public MediaPlayerOption() {
        this.autoPlay = false;
        this.statsEnabled = false;
        this.hasDuration = true;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MediaPlayerOption)) {
            return false;
        } else {
            MediaPlayerOption that = (MediaPlayerOption)other;
            if (this.autoPlay != that.autoPlay) {
                return false;
            } else if (this.statsEnabled != that.statsEnabled) {
                return false;
            } else {
                return this.hasDuration == that.hasDuration;
            }
        }
    }

    public int hashCode() {
        // Folds each flag in as 0 or 1 with multiplier 31. For the fixed values this gives
        // ((0*31+0)*31)+1 = 1, so every instance hashes to 1.
        int result = this.autoPlay ? 1 : 0;
        result = result * 31;
        result += this.statsEnabled ? 1 : 0;
        result = result * 31;
        result += this.hasDuration ? 1 : 0;
        return result;
    }

    public String toString() {
        return "MediaPlayerOption(autoPlay=" + this.autoPlay + ", statsEnabled=" + this.statsEnabled + ", hasDuration=" + this.hasDuration + ')';
    }
}
