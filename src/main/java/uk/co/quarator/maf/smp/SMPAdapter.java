/*
 * Contract for playing media into a view group, by programme id for audio or video or by MP4 URL,
 * each with a start position and aspect ratio, plus stopping media by id.
 */
package uk.co.quarator.maf.smp;

import android.view.ViewGroup;

public interface SMPAdapter {

    void playBBCAudioMediaInPlayoutWindow(ViewGroup container, String programmeId, String title, String synopsis, String imgUrl, final long playFrom, float aspectRatio);

    void playBBCVideoMediaInPlayoutWindow(ViewGroup container, String programmeId, String title, String synopsis, String imgUrl, final long playFrom, float aspectRatio);

    void playMP4VideoMediaInPlayoutWindow(ViewGroup container, String videoUrl, String title, String synopsis, String imgUrl, final long playFrom, float aspectRatio);

    void stopMedia(String id);

}
