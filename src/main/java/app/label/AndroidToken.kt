/*
 * Label whose text wraps the version in parentheses, so "x" becomes "(Android x)".
 */
package app.label

class AndroidToken(androidVersion: String) : Label() {
    val androidVersion = "(Android $androidVersion)"

    override fun getText(): String {
        return androidVersion
    }
}
