package app.model2;

/**
 * Types of study content.
 */
public enum StudyContentType {
    /**
     * Ordinals follow declaration order: DECK is 0 and STUDY_GUIDE is 1. Reordering the constants
     * changes them.
     */
    DECK,

    STUDY_GUIDE;
}
