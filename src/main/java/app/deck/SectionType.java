/*
 * Kinds of section: a header, a deck or a study guide.
 */
package app.deck;

public enum SectionType {
    HEADER,
    DECK,
    STUDYGUIDE
}
