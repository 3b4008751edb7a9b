/*
 * List row wrapping a Deck, with the fixed type SectionType.DECK.
 */
package app.deck

import app.exam.Deck

class DeckItem (val deck: Deck) : ListItem(SectionType.DECK)
