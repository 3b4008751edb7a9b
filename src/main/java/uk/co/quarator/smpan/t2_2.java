package uk.co.quarator.smpan;

/**
 * A playout window's presenter context as its artwork component uses it: the player's metadata,
 * end, unprepared and stopping listeners.
 */
public interface t2_2 {
    void addMetadataListener(MetadataListener metadataListener);

    void removeMetadataListener(MetadataListener metadataListener);

    void addEndedListener(EndedListener endedListener);

    void removeEndedListener(EndedListener endedListener);

    void addUnpreparedListener(UnpreparedListener unpreparedListener);

    void removeUnpreparedListener(UnpreparedListener unpreparedListener);

    void addStoppingListener(StoppedListener stoppedListener);

    void removeStoppingListener(StoppedListener stoppedListener);
}
