/*
 * Holds the views of the developer settings page: a toolbar, three checkboxes, and the titles and
 * text beside them, all supplied to the constructor and stored unchanged.
 */
package views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Views of layout fragment_developer_settings.
 */
public final class DeveloperSettingsBinding implements ViewBinding {
    /**
     * Unlike most bindings here, the root is a LinearLayout, and getRoot returns that type so
     * callers get it without a cast.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CheckBox atiCheckbox;
    @NonNull
    public final CheckBox einsteinCheckbox;
    @NonNull
    public final TextView einsteinDescription;
    /**
     * Typed as a plain View rather than a widget, so only View methods such as visibility changes
     * apply to it.
     */
    @NonNull
    public final View einsteinSeparator;
    @NonNull
    public final TextView einsteinTitle;
    @NonNull
    public final CheckBox newtonCheckbox;
    @NonNull
    public final TextView newtonTitle;
    @NonNull
    public final Toolbar toolbar;

    public DeveloperSettingsBinding(@NonNull LinearLayout rootView, @NonNull CheckBox atiCheckbox,
                                    @NonNull CheckBox einsteinCheckbox, @NonNull TextView einsteinDescription,
                                    @NonNull View einsteinSeparator, @NonNull TextView einsteinTitle,
                                    @NonNull CheckBox newtonCheckbox, @NonNull TextView newtonTitle,
                                    @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.atiCheckbox = atiCheckbox;
        this.einsteinCheckbox = einsteinCheckbox;
        this.einsteinDescription = einsteinDescription;
        this.einsteinSeparator = einsteinSeparator;
        this.einsteinTitle = einsteinTitle;
        this.newtonCheckbox = newtonCheckbox;
        this.newtonTitle = newtonTitle;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
