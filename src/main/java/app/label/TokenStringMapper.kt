/*
 * Function object that returns a Label's getText(), usable wherever a (Label) -> String is
 * expected.
 */
package app.label

object TokenStringMapper : (Label) -> String {
    override fun invoke(userAgentToken: Label): String {
        return userAgentToken.getText()
    }
}
