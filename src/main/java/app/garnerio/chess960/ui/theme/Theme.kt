/*
 * Wraps content in MaterialTheme with one of two fixed colour schemes built from Palette, plus
 * Material 3's default type scale. The darkTheme flag picks the scheme each time this is composed,
 * and it defaults to the system setting.
 */
package app.garnerio.chess960.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

@Composable
fun GarneRioTheme(
    // Follow the system dark-mode toggle by default.
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Both schemes are top-level vals built once, so switching between them only swaps a
    // reference.
    val colorScheme = if (darkTheme) DarkColors else LightColors
    MaterialTheme(
        colorScheme = colorScheme,
        typography = rsTypography,
        content = content,
    )
}

private val LightColors: ColorScheme = lightColorScheme(
    primary = Palette.teal,
    onPrimary = Palette.cream,
    secondary = Palette.coral,
    onSecondary = Palette.cream,
    tertiary = Palette.sand,
    background = Palette.cream,
    onBackground = Palette.ink,
    surface = Palette.cream,
    onSurface = Palette.ink,
    error = Palette.error,
    onError = Palette.cream,
)

/**
 * Dark mode inverts the light roles: ink becomes the background and cream the text, sand replaces
 * teal as primary, and teal moves to tertiary.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = Palette.sand,
    onPrimary = Palette.ink,
    secondary = Palette.coral,
    onSecondary = Palette.ink,
    tertiary = Palette.teal,
    background = Palette.ink,
    onBackground = Palette.cream,
    surface = Palette.ink,
    onSurface = Palette.cream,
    error = Palette.error,
    onError = Palette.ink,
)

/** Material 3's default type scale; the app ships no font of its own. */
private val rsTypography = Typography()
