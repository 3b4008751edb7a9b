package app.tellenia

/**
 * The lesson article page's state: not loaded (DefaultNavItem), loaded (HandlerNavItem), or
 * failed (ErroredState, with the lesson's web address).
 */
abstract class ArticleState
