package constraints.db;

// Row of the `constraints` table.
public final class ConstraintEntity {
	/**
	 * A rowId of 0 is bound as NULL on insert through nullif(?, 0).
	 */
	public int rowId;
	public String constraintId;
	public int count;
	public long range;
	
}
