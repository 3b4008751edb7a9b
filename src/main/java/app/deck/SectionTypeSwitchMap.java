/*
 * Lookup table indexed by SectionType ordinal, in which HEADER maps to 1 and every other constant
 * stays 0. A HEADER constant missing at run time is tolerated.
 */
package app.deck;

public abstract class SectionTypeSwitchMap {

    public static final int[] $SwitchMap$deck$SectionType = new int[SectionType.values().length];

    static {
        try {
            $SwitchMap$deck$SectionType[SectionType.HEADER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
