/*
 * Collects Labels in insertion order and keeps duplicates. Equality and hash come from the token
 * list alone, so builders holding equal tokens in the same order compare equal.
 */
package app.label

class UserAgentStringBuilder {

    val tokens = mutableListOf<Label>()

    fun addToken(userAgentToken: Label) {
        tokens += userAgentToken
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAgentStringBuilder) return false

        if (tokens != other.tokens) return false

        return true
    }

    override fun hashCode(): Int {
        return tokens.hashCode()
    }

    override fun toString(): String {
        return "UserAgentStringBuilder(userAgentProviderList=$tokens)"
    }


}
