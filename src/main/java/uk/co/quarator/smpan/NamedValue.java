/*
 * Base for values that carry an identifier and a label, with identity taken from the identifier
 * alone; equals and hashCode are final, so subclasses keep that rule.
 */
package uk.co.quarator.smpan;

public abstract class NamedValue {

    public final String identifier;
    public final String label;

    public NamedValue(
            String identifier,
            String label) {

        this.identifier = identifier;
        this.label = label;
    }

    // Equality and hash depend on the identifier only.
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && getClass() == other.getClass()) {
            String otherIdentifier = ((NamedValue) other).identifier;
            String identifier = this.identifier;
            return identifier != null ? identifier.equals(otherIdentifier) : otherIdentifier == null;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        String identifier = this.identifier;
        // A null identifier hashes to 0, in line with equals treating two null identifiers as
        // equal.
        return identifier != null ? identifier.hashCode() : 0;
    }
}
