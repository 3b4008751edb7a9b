package app.config2;

public final class DefaultConfig extends ProgrammesOfStudyOutcome {
    /**
     * Shared single instance; it adds no members to ProgrammesOfStudyOutcome.
     */
    public static final DefaultConfig INSTANCE = new DefaultConfig();
}
