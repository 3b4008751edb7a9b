package app.exam

/**
 * What a topic list is listed for: an exam specification or a programme of study. The name is
 * the collection id of a "contentlist" service id.
 */
enum class TopicType {
    TOPICFOREXAM,
    TOPICFORPOS
}
