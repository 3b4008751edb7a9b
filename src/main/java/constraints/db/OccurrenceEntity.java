package constraints.db;

// Row of the `occurrences` table.
public final class OccurrenceEntity {
	/**
	 * An occurrenceId of 0 is bound as NULL on insert, and a conflicting row is replaced.
	 */
	public int occurrenceId;
	public String parentConstraintId;
	public long timeStamp;
}
