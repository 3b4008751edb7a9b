package uk.co.quarator.smpan;

import app.player.model.PlayerRatioBitrateInfo;

/**
 * Told the encoding (bitrate) of the media being played whenever it changes.
 */
public interface MediaEncodingListener {
    void onMediaEncoding(PlayerRatioBitrateInfo mediaEncoding);
}
