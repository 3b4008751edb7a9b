package app.config2;

/**
 * Holds one settings fragment reference in a public final field.
 */
public final class SettingsHolder {
    public final SubjectDashboardFragment settings;

    public SettingsHolder(SubjectDashboardFragment settings) {
        this.settings = settings;
    }

    /**
     * Pull to refresh: the user's subjects are fetched again and stored.
     */
    public void refreshContent() {
        settings.refreshContent();
    }
}
