package app.tellenia

/**
 * A block of a lesson article's grid; its "type" in the article JSON picks the subclass, and a
 * type the app does not know reads as UnknownBlock.
 */
abstract class LessonBlock
