/*
 * Sets the app-wide Material text styles, all built on one font family offered in three weights.
 */
package app.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import uk.co.quarator.maf.R

/**
 * Each style names only size and weight, so its font file is chosen from the family by weight; h1,
 * h3, subtitle1 and body1 all share 32 sp. Only subtitle1 and caption fix a white color, and the
 * others take theirs from the surrounding content.
 */
val typography = Typography(
    defaultFontFamily = FontFamily(
        Font(R.font.reith_sans, FontWeight.Normal),
        Font(R.font.reith_sans_medium, FontWeight.Medium),
        Font(R.font.reith_sans_bold, FontWeight.Bold)
    ),
    h1 = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Medium
    ),
    h2 = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Medium
    ),
    h3 = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Medium
    ),
    subtitle1 = TextStyle(
        color = Color.White,
        fontSize = 32.sp,
        fontWeight = FontWeight.Normal
    ),
    subtitle2 = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Medium
    ),
    body1 = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Normal
    ),
    body2 = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Normal
    ),
    caption = TextStyle(
        color = Color.White,
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal
    )
)
