package uistats;

/**
 * A user action on the player's controls, as the statistics see it: its action type (for example
 * "click") and its name (for example "subtitles-on").
 */
public final class UIAction {
    public final String actionType;
    public final String actionName;

    public UIAction(String actionType, String actionName) {
        this.actionType = actionType;
        this.actionName = actionName;
    }

    public String getAction() {
        return actionType;
    }

    public String getContext() {
        return actionName;
    }
}
