package uk.co.quarator.smpan.stats.av

/**
 * The AV statistics of one play request (its session's statsProvider), told of the playback by the
 * player's statistics sender.
 */
interface AVStatisticsProvider
