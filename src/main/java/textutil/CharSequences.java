package textutil;

/**
 * Helpers for styled text.
 */
public final class CharSequences {

    private CharSequences() {
    }

    /**
     * Drops leading and trailing whitespace, keeping any spans of what remains. Html.fromHtml ends
     * paragraphs with blank lines, which this removes.
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }
}
