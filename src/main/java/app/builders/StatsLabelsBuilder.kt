package app.builders

/**
 * Collects the stats labels of a content page (content id, level, subject, topic, sub-topic and
 * exam board) before they become a stats model. Unset labels stay null.
 */
class StatsLabelsBuilder(val kind: Int) {
    var zid: String? = null
    var level: String? = null
    var subject: String? = null
    var topic: String? = null
    var subtopic: String? = null
    var examBoard: String? = null
}
