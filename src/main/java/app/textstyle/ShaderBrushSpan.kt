/*
 * Sets the text paint's alpha and shader for a brush span, and remembers the shader together with
 * the size it was taken for.
 */
package app.textstyle

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import kotlin.math.roundToInt
import x0.f_2
import compose.ui.graphics.o_2

/**
 * A [CharacterStyle] capable of updating the [TextPaint.setShader].
 */
internal class ShaderBrushSpan(val shaderBrush: o_2, val alpha: Float) :
    CharacterStyle(), UpdateAppearance {

    var cachedShader: Pair<f_2, Shader>? = null
    var size = f_2.d

    override fun updateDrawState(textPaint: TextPaint) {

        if (!alpha.isNaN()) {
            val coercedAlpha = alpha.coerceIn(0f, 1f)
            // Alpha is clamped to 0..1 and scaled, e.g. 0.5 becomes 127.5 and rounds to 128. A NaN
            // alpha leaves the paint's alpha as it is.
            val intAlpha = (coercedAlpha * 255).roundToInt()
            textPaint.alpha = intAlpha
        }

        // Skip while the size is still the default.
        if (size == f_2.d) {
            return
        }
        val pair = cachedShader
        // The cached shader is reused only when its stored size matches the current size;
        // otherwise shaderBrush.c is taken. Either way, the result is cached with the current
        // size.
        val shader = if (pair != null && f_2.a(pair.first.a, size)) {
            pair.second
        } else {
            shaderBrush.c
        }
        textPaint.shader = shader
        cachedShader = f_2(size) to shader
    }
}
