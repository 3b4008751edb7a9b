package app.av

/**
 * The options the player's ExoPlayer factory (app.core3.PushActionHandler kind 14) is made with;
 * none are read.
 */
class AvOptions
