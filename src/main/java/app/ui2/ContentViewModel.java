package app.ui2;

import androidx.lifecycle.c2_2;
import androidx.lifecycle.d1_2;

import java.util.List;

import uk.co.quarator.solmevan.R;

/**
 * Text fields start as empty strings rather than null; items stays null until assigned.
 */
public final class ContentViewModel extends c2_2 {
    public static final int INITIAL_STATE = 0;
    public String title = "";
    public String subtitle = "";
    public int styleRes = R.style.SecondaryPageStyle;
    public String description = "";
    public String footer = "";
    public List items;
    public final d1_2 primaryData;
    public final d1_2 primaryView;
    public final d1_2 secondaryData;
    public final d1_2 secondaryView;

    /**
     * Each data field and its view field share one object, so anything set through one is seen
     * through the other.
     */
    public ContentViewModel() {
        d1_2 primaryLiveData = new d1_2();
        this.primaryData = primaryLiveData;
        this.primaryView = primaryLiveData;
        d1_2 secondaryLiveData = new d1_2();
        this.secondaryData = secondaryLiveData;
        this.secondaryView = secondaryLiveData;
    }
}
