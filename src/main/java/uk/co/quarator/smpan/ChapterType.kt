package uk.co.quarator.smpan

/** One key/value pair appended to an AV statistic's URL ("/key/value"). */
class ChapterType(@JvmField val key: String, @JvmField val value: String)
