package uk.co.quarator.smpan

/** The session of the AV statistics: the last play intent's id (message) and its report count (code). */
class AvReportStatus {
    @JvmField
    var code: Int = 0

    @JvmField
    var message: String = "-"
}
