package echo;

import java.util.HashMap;

/** The stats client as the framework's stats consumers see it. */
public interface EchoStatsHandle {

    void appForegrounded(HashMap<String, String> labels);

    void appBackgrounded(HashMap<String, String> labels);

    void userActionEvent(String actionType, String actionName, HashMap<String, String> labels);

    void viewEvent(String counterName, HashMap<String, String> labels);
}
