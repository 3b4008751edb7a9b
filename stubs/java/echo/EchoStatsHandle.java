// Stand-in for the Echo stats SDK (the in-house stats client; no public registry serves it): only
// the members this app calls. The client as the framework's stats consumers see it.
package echo;

import java.util.HashMap;

public interface EchoStatsHandle {

    void appForegrounded(HashMap<String, String> labels);

    void appBackgrounded(HashMap<String, String> labels);

    void userActionEvent(String actionType, String actionName, HashMap<String, String> labels);

    void viewEvent(String counterName, HashMap<String, String> labels);
}
