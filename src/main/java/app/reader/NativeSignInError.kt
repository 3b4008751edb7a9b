/*
 * Holds a sign-in error as a value with its own hash and text form; the hash folds each field in
 * with 31.
 */
package app.reader


data class NativeSignInError(
    val errorPresent: Boolean,
    // 0 when no error type is set
    val type: Int,
    val message: String?,
) {
    override fun hashCode(): Int {
        // Example: present, type 1, no message gives 31, then (31 + 1) * 31 = 992, plus 0.
        var result = (if (errorPresent) 1 else 0) * 31
        result = (result + (if (type == 0) 0 else type.hashCode())) * 31
        return result + (message?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "NativeSignInError(errorPresent=$errorPresent, type=$type, message=$message)"
}
