package tracking;

import java.util.HashMap;
import java.util.Set;

import app.playback5.MediaContent;
import app.ripple.SessionInfo;
import app.util5.Destination2;

/**
 * A tracker the stats client hands its events to (the batch tracker, comScore, AT Internet,
 * AppsFlyer, the audience measurement): the stats client's listeners. The trackers and their
 * callers name it under several packages (events, listeners, app.events, app.echo, echo,
 * tracking); this is the one interface. Names are those its callers use, else the batch tracker's
 * (it implements every member); where another tracker's member does the work its name is kept.
 */
public interface EventListener {

    void appForegrounded(HashMap<String, String> labels);

    void appBackgrounded(HashMap<String, String> labels);

    void viewEvent(String counterName, HashMap<String, String> labels);

    void userActionEvent(String actionType, String actionName, HashMap<String, String> labels);

    /** Stats switched on. */
    void onStart();

    /** Stats switched off. */
    void onStop();

    void start();

    void onEssFailure();

    void clearMedia();

    void optOut();

    void clearCache();

    /** Whether a deferred event goes out with the labels it had when it was made. */
    boolean usesPrimaryValues();

    String getAtiSessionId();

    String getAppsFlyerUid();

    void setAtiSessionId(String atiSessionId);

    void setAppsFlyerUid(String appsFlyerUid);

    void setSessionId(String sessionId);

    void setPlayerVersion(String version);

    void setPlayerName(String name);

    void onError(String message);

    default void getSharePayload(String sharedType) {
    }

    void setProducerId(int producerId);

    void addLabels(HashMap<String, String> labels);

    void removeLabels(Set<String> keys);

    void setDestination(Destination2 destination);

    void updateUser(SessionInfo sessionInfo);

    void setMedia(MediaContent media);

    void changeMedia(MediaContent media, long start, long end);

    void onMediaEvent(MediaEvent event);

    void onTimer(String timerName, long position);

    void setMediaLength(long duration);

    void propertyEvent(long position, HashMap<String, String> labels);

    void onPlay(long position, HashMap<String, String> labels);

    void onPause(long position, HashMap<String, String> labels);

    void onBuffer(long position, HashMap<String, String> labels);

    void onEnd(long position, HashMap<String, String> labels);
}
