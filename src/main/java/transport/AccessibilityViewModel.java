package transport;

/**
 * A control's spoken description and what using it does.
 */
public final class AccessibilityViewModel {
    public final String contentDescription;
    public final String actionDescription;

    public AccessibilityViewModel(String contentDescription, String actionDescription) {
        this.contentDescription = contentDescription;
        this.actionDescription = actionDescription;
    }
}
