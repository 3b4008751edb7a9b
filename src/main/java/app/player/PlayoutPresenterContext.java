/*
 * Holds what a playout window needs in public mutable fields and passes every listener add and
 * remove call straight to the facade, so the context keeps no listener state of its own. The
 * facade-and-executor constructor fills only those two fields. The int constructor fills none, so
 * callers assign the fields directly after construction. Each listener method reads facade at call
 * time, so facade must be set before the first such call.
 */
package app.player;

import java.util.concurrent.Executor;

import app.model2.NationDao;
import app.playback.events.AccessibilityOptions;
import app.player.plugins.PlayerEventDispatcher;
import app.volume.VolumeControlScene;
import artwork.ArtworkLoader;
import navigation.NavigationController;
import playout.PlayoutWindow;
import playout.PresenterFactory;
import surfaces.PlayerHolder;
import uk.co.quarator.smpan.SMPFacade;
import uk.co.quarator.smpan.EndedListener;
import uk.co.quarator.smpan.MetadataListener;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.StoppedListener;
import uk.co.quarator.smpan.UnpreparedListener;
import uk.co.quarator.smpan.t2_2;
import uk.co.quarator.smpan.ui.medialayer.MediaLayer;

/**
 * A playout window's context, as the facade makes it: the player, its plugins, navigation, artwork
 * loader, UI options and media layer (SMPFacade.playoutWindow), or the facade and its executor alone
 * (the parent context, and the embedded playout window's). Listeners added to it are the facade's.
 */
public final class PlayoutPresenterContext implements PlayoutWindow, t2_2 {

    /**
     * Target of all eight listener methods, and none of them checks it for null.
     */
    public SMPFacade facade;
    public PlayoutPresenterContext parentContext;
    public PlayerHolder canManageSurfaces;
    public PlayerEventDispatcher pluginRegistry;
    public SmpPlayer player;
    public PresenterFactory presenterFactory;
    /** The executor of the facade's context; SMPFacade.playoutWindow puts its view factory here. */
    public Object executor;
    public NavigationController navigationController;
    public ArtworkLoader artworkFetcher;
    public NationDao nationDao;
    public VolumeControlScene volumeControlScene;
    public AccessibilityOptions accessibility;
    public MediaLayer mediaLayer;

    /**
     * Every field other than facade and executor starts as null until a caller assigns it.
     */
    public PlayoutPresenterContext(SMPFacade facade, Executor executor) {
        this.facade = facade;
        this.executor = executor;
    }

    /**
     * The int argument is neither stored nor read, so facade stays null and any listener call on
     * this context throws NullPointerException until facade is assigned.
     */
    public PlayoutPresenterContext(int kind) {
    }

    @Override
    public void addMetadataListener(MetadataListener metadataListener) {
        facade.addMetadataListener(metadataListener);
    }

    @Override
    public void removeMetadataListener(MetadataListener metadataListener) {
        facade.removeMetadataListener(metadataListener);
    }

    @Override
    public void addEndedListener(EndedListener endedListener) {
        facade.addEndedListener(endedListener);
    }

    @Override
    public void removeEndedListener(EndedListener endedListener) {
        facade.removeEndedListener(endedListener);
    }

    @Override
    public void addUnpreparedListener(UnpreparedListener unpreparedListener) {
        facade.addUnpreparedListener(unpreparedListener);
    }

    @Override
    public void removeUnpreparedListener(UnpreparedListener unpreparedListener) {
        facade.removeUnpreparedListener(unpreparedListener);
    }

    /**
     * The StoppedListener is handed to the facade's method of the same name without being wrapped
     * or checked.
     */
    @Override
    public void addStoppingListener(StoppedListener stoppedListener) {
        facade.addStoppingListener(stoppedListener);
    }

    @Override
    public void removeStoppingListener(StoppedListener stoppedListener) {
        facade.removeStoppingListener(stoppedListener);
    }
}
