package uk.co.quarator.smpan.stats.ui;

import java.util.Map;

import uistats.UIAction;

/**
 * Receives the player's user-interaction statistics: each action on its controls with its labels.
 */
public interface UserInteractionStatisticsProvider {
    void trackAction(UIAction action, Map<String, String> customParams);
}
