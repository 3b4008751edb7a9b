/*
 * Label whose text is "name/version", built once at construction; for example, name "x" and
 * version "y" give "x/y". Equality and hash use both fields, so tokens with the same name and
 * version are interchangeable in sets or as map keys.
 */
package app.label

class ProductToken(
    val productName: String,
    val productVersion: String)
: Label() {

    private val tokenString = "$productName/$productVersion"

    override fun getText(): String {
        return tokenString
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductToken) return false

        if (productName != other.productName) return false
        if (productVersion != other.productVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productName.hashCode()
        result = 31 * result + productVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductUserAgentToken(productName=$productName, productVersion=$productVersion)"
    }
}
