package echo;

import java.util.HashMap;
import java.util.Map;

import app.playback5.MediaContent;

/**
 * The stats client as the framework's stats consumers see it, and as a play request's AV statistics
 * (stats.StatsReporter) send to it: the labels, player and media of the AV events, each at a
 * position.
 */
public interface EchoStatsHandle {

    void appForegrounded(HashMap<String, String> labels);

    void appBackgrounded(HashMap<String, String> labels);

    void userActionEvent(String actionType, String actionName, HashMap<String, String> labels);

    void viewEvent(String counterName, HashMap<String, String> labels);

    void removeLabel(String key);

    void addLabels(Map<String, String> labels);

    void setPlayerName(String name);

    void setPlayerVersion(String version);

    void setMedia(MediaContent media);

    void setMediaLength(long milliseconds);

    void playStateEvent(long position, Map<String, String> labels);

    void bufferingEvent(long position, Map<String, String> labels);

    void progressEvent(long position, Map<String, String> labels);

    void stallEvent(long position, Map<String, String> labels);

    void positionEvent(long position, Map<String, String> labels);
}
