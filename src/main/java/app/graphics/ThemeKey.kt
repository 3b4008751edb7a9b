package app.graphics

import android.content.res.Resources

data class ThemeKey(
    val keyId: Int,
    val theme: Resources.Theme
) {
    /**
     * Uses both fields, so it stays consistent with the generated equals over keyId and theme.
     */
    override fun hashCode(): Int = theme.hashCode() * 31 + keyId.hashCode()

    override fun toString(): String = "Key(theme=$theme, id=$keyId)"
}
