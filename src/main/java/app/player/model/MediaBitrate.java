/*
 * Value type for a bitrate in bits per second. Two instances are equal when the int matches, the
 * hash is that int (Integer.hashCode returns the value itself, so 128000 hashes to 128000), and it
 * prints as MediaBitrate(bitsPerSecond=...).
 */
package app.player.model;

public final class MediaBitrate {
    public final int bitsPerSecond;

    public MediaBitrate(int bitsPerSecond) {
        this.bitsPerSecond = bitsPerSecond;
    }


    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof MediaBitrate) || bitsPerSecond != ((MediaBitrate) (obj)).bitsPerSecond) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer obj = Integer.valueOf(bitsPerSecond);
        return ((Integer) (obj)).hashCode();
    }

    @Override
    public String toString() {
        return "MediaBitrate(bitsPerSecond=" + bitsPerSecond + ')';
    }
}
