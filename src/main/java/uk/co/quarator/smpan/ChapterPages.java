package uk.co.quarator.smpan;

/** The chapters of the media the player tracks, as the facade hands them to its PlayerController. */
public final class ChapterPages {
}
