/*
 * Supplies the app's dark Material palette and an AppTheme wrapper that applies it, with the
 * shared typography and shapes, to its content.
 */
package app.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * isLight = false marks this palette as dark for Material components.
 */
val colors = Colors(
    primary = AppColors.Blue,
    primaryVariant = AppColors.mafDark,
    secondary = AppColors.Secondary,
    secondaryVariant = AppColors.Secondary,
    background = Color.Black,
    surface = Color(0xFF121212),
    error = AppColors.Error,
    onPrimary = Color.White,
    onSecondary = Color.Black,
    onBackground = Color.White,
    onSurface = Color.White,
    onError = Color.Black,
    isLight = false
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
