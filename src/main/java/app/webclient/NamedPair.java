/*
 * Holds two strings, first and second, both fixed at construction.
 */
package app.webclient;

public final class NamedPair {
    public final String first;
    public final String second;

    public NamedPair(String str, String str2) {
        this.first = str;
        this.second = str2;
    }
}
