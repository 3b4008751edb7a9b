/*
 * Wraps a MediaBitrate. Equality needs exactly this class and an equal bitrate, and the hash is
 * Objects.hashCode of the bitrate, which gives 0 for null.
 */
package app.player.model;

import java.util.Objects;

public final class PlayerBitrateInfo {
    public final MediaBitrate bitrate;

    public PlayerBitrateInfo(MediaBitrate bitrate) {
        this.bitrate = bitrate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PlayerBitrateInfo.class != o.getClass()) { return false; }

        PlayerBitrateInfo info = (PlayerBitrateInfo) o;

        // Delegates to MediaBitrate.equals, so equality means the same bits per second.
        if (this.bitrate.equals(info.bitrate)) return true;

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.bitrate);
    }

    @Override
    public final String toString() {
        return "Player Info:: Bitrate:" + this.bitrate;
    }
}
