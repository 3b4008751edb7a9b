package app.config2

/**
 * A row of the Subjects tab: a header, a programme of study, a mandatory subject, the messaging
 * banner or the daily lessons item.
 */
sealed class DashboardItem
