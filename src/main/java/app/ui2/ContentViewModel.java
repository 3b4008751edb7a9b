/*
 * View model holding page text, a style resource and an item list, plus two one-shot event
 * streams. Each stream is a single MutableLiveData exposed under two field names. A value posted
 * via primaryData is therefore seen by observers of primaryView, and the same holds for the
 * secondary pair.
 */
package app.ui2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import uk.co.quarator.solmevan.OneShotEvent;
import uk.co.quarator.solmevan.OneShotEventWithContent;
import uk.co.quarator.solmevan.R;

public final class ContentViewModel extends ViewModel {
    public static final int INITIAL_STATE = 0;
    /**
     * The text fields start as empty strings rather than null.
     */
    public String title = "";
    public String subtitle = "";
    public int styleRes = R.style.SecondaryPageStyle;
    public String description = "";
    public String footer = "";
    /**
     * Stays null until assigned.
     */
    public List items;
    public final MutableLiveData<OneShotEventWithContent<String>> primaryData;
    public final MutableLiveData<OneShotEventWithContent<String>> primaryView;
    public final MutableLiveData<OneShotEvent> secondaryData;
    public final MutableLiveData<OneShotEvent> secondaryView;

    public ContentViewModel() {
        MutableLiveData<OneShotEventWithContent<String>> primaryLiveData = new MutableLiveData<>();
        this.primaryData = primaryLiveData;
        this.primaryView = primaryLiveData;
        MutableLiveData<OneShotEvent> secondaryLiveData = new MutableLiveData<>();
        this.secondaryData = secondaryLiveData;
        this.secondaryView = secondaryLiveData;
    }
}
