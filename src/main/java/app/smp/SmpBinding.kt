package app.smp

/**
 * The player's notification binding as the player's view model takes it (SmpPlayerBinding).
 */
interface SmpBinding
