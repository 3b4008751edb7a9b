package obnovo

/**
 * A row of the daily lessons index: a section header or a lesson.
 */
sealed class DailyDisplayable
