package app.store

import app.model2.Nation

/**
 * A nation of the programme-of-study list, chosen (selected) or not; choosing one shows its
 * programmes of study.
 */
data class NationChoice(val nation: Nation, val selected: Boolean) : PosDisplayable()
