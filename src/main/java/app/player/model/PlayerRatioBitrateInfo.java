/*
 * Pairs a MediaBitrate with a width-to-height ratio and compares both: two instances are equal
 * only with exactly this class, an equal bitrate and a numerically equal ratio.
 */
package app.player.model;

public final class PlayerRatioBitrateInfo {
    public final MediaBitrate bitrate;
    public final float widthHeightRatio;

    public PlayerRatioBitrateInfo(MediaBitrate bitrate, float widthHeightRatio) {
        this.bitrate = bitrate;
        this.widthHeightRatio = widthHeightRatio;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PlayerRatioBitrateInfo.class != o.getClass()) {
            return false;
        }

        PlayerRatioBitrateInfo info = (PlayerRatioBitrateInfo) o;

        if (!this.bitrate.equals(info.bitrate)) {
            return false;
        }
        // Uses float ==, so 0.0f matches -0.0f, and two distinct instances with NaN ratios are
        // unequal.
        if (this.widthHeightRatio != info.widthHeightRatio) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = java.util.Objects.hashCode(this.bitrate);
        // 0.0f and -0.0f are equal under equals, so both hash alike.
        int ratioBits = this.widthHeightRatio == 0.0f ? 0 : Float.floatToIntBits(this.widthHeightRatio);
        // Standard 31-multiplier combination: for example, a bitrate hash of 1000 with a ratio of
        // 0 gives 31000.
        return 31 * result + ratioBits;
    }

    @Override
    public final String toString() {
        return "Player Info:: WidthHeightRatio:" + this.widthHeightRatio + " Bitrate:" + this.bitrate;
    }
}
