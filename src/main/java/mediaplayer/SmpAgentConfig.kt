package mediaplayer

/**
 * Keep in step with the version literal in PlayRequestCreator.
 */
const val SMP_VERSION_NUMBER =
    "4.7.12"

const val SMP_COMMENT = "3174"

class SmpAgentConfig(val agentName: String) {

    // Version number and comment are fixed, so only the agent name tells two configs apart.
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            return other is SmpAgentConfig && agentName == other.agentName
        }
        return true
    }

    /**
     * Folding the fixed constants into the hash keeps it consistent with equals, which compares
     * only agentName.
     */
    override fun hashCode(): Int =
        (agentName.hashCode() * 31 + SMP_VERSION_NUMBER.hashCode()) * 31 + SMP_COMMENT.hashCode()

    override fun toString(): String =
        "SmpAgentConfig(agentName=$agentName, versionNumber=$SMP_VERSION_NUMBER, comment=$SMP_COMMENT)"
}
