package uk.co.quarator.smpan;

/** The player's load state when idle, as the facade hands it to its PlayerController. */
public final class LoadState {
}
