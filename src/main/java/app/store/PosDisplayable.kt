package app.store

/**
 * An entry of the programme-of-study list: a NationChoice, a key-stage Header, or a Pos the user can
 * select.
 */
sealed class PosDisplayable
