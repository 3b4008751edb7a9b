package images

/**
 * Why a call to the activity service failed: the HTTP status of its answer (0 when there was no
 * answer) and a description.
 */
class InlineImageConfig(val reason: Int, val message: String?) {
    override fun toString(): String = "InlineImageConfig(reason=$reason, message=$message)"
}
