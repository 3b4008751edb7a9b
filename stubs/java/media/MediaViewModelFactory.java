// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The SDK's media view-model factory, which the framework's media component
// binder uses as its SMP adapter: playing a programme or an MP4 in a container loads that media id
// into the app's player, which plays it once loaded; stopping stops it when that media is the one
// loaded.
package media;

import android.view.ViewGroup;

import app.core3.ServiceFactory;
import echo.EchoStatsHandle;
import app.media.MediaType;
import uk.co.quarator.maf.smp.SMPAdapter;
import uk.co.quarator.smpan.PlainSmpPlayer;
import uk.co.quarator.smpan.SmpPlayer;

public final class MediaViewModelFactory implements SMPAdapter {

    private final SmpPlayer player;
    private final EchoStatsHandle stats;
    private final ServiceFactory mediaSelectorClient;
    private String loadedId;

    public MediaViewModelFactory(SmpPlayer player, EchoStatsHandle stats, ServiceFactory mediaSelectorClient) {
        this.player = player;
        this.stats = stats;
        this.mediaSelectorClient = mediaSelectorClient;
    }

    @Override
    public void playBBCAudioMediaInPlayoutWindow(ViewGroup container, String programmeId, String title, String synopsis, String imgUrl, long playFrom, float aspectRatio) {
        play(programmeId, MediaType.AUDIO);
    }

    @Override
    public void playBBCVideoMediaInPlayoutWindow(ViewGroup container, String programmeId, String title, String synopsis, String imgUrl, long playFrom, float aspectRatio) {
        play(programmeId, MediaType.VIDEO);
    }

    @Override
    public void playMP4VideoMediaInPlayoutWindow(ViewGroup container, String videoUrl, String title, String synopsis, String imgUrl, long playFrom, float aspectRatio) {
        play(videoUrl, MediaType.VIDEO);
    }

    @Override
    public void stopMedia(String id) {
        if (player != null && id != null && id.equals(loadedId)) {
            player.stop();
            loadedId = null;
        }
    }

    private void play(String id, MediaType avType) {
        if (player == null) {
            return;
        }
        if (loadedId != null && !loadedId.equals(id)) {
            player.stop();
        }
        loadedId = id;
        if (player instanceof PlainSmpPlayer) {
            ((PlainSmpPlayer) player).load(id, avType, true);
        } else {
            player.play();
        }
    }
}
