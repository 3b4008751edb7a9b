/*
 * Renders a singly linked chain of amount-and-unit parts into one StringBuilder by recursing
 * through next. Only positive amounts are printed, and a comma and space separate them.
 */
package app.player.plugins;

public final class DurationPart {
    public static final Character COMMA;
    public static final Character SPACE;
    public final long amount;
    public final DurationPart next;
    public final String unit;
    public StringBuilder builder;

    static {
        COMMA = ',';
        SPACE = ' ';
    }

    public DurationPart(final String s, final long amount, final DurationPart next) {
        // Any amount other than exactly 1 gets a plural unit, so 0 and 2 both add "s".
        this.unit = ((amount != 1L) ? s.concat("s") : s);
        this.amount = amount;
        this.next = next;
    }

    public final void appendTo(final StringBuilder builder) {
        this.builder = builder;
        final boolean b = this.amount > 0L;
        final Character space = DurationPart.SPACE;
        if (b) {
            this.builder.append(this.amount);
            this.builder.append(space);
            this.builder.append(this.unit);
        }
        final DurationPart next = this.next;
        if (next != null) {
            // A separator is added only when text already exists, the next amount is positive and
            // the last character is not a comma. For example, 2 hours, then 0 minutes, then 5
            // seconds renders as "2 hours, 5 seconds". The zero minutes part prints nothing, and
            // the seconds part still gets its separator.
            if (this.builder.length() > 0) {
                final char char1 = this.builder.charAt(this.builder.length() - 1);
                if (next.amount > 0L && char1 != DurationPart.COMMA) {
                    this.builder.append(DurationPart.COMMA);
                    this.builder.append(space);
                }
            }
            next.appendTo(this.builder);
        }
    }
}
