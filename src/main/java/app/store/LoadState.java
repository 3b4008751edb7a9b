package app.store;

/**
 * Possible load states.
 */

public enum LoadState {
    /**
     * Order matters: ordinals index the table in LoadStateSwitchMap.
     */
    NOT_STARTED,
    LOADING,
    LOADED,
    SAVING,
    ERROR
}
