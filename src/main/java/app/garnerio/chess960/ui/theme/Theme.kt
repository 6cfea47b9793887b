package app.garnerio.chess960.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

@Composable
fun GarneRioTheme(
    // Follow the system dark-mode toggle by default.
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // rsTypography is shared by both schemes; only the colours change with darkTheme.
    val colorScheme = if (darkTheme) DarkColors else LightColors
    MaterialTheme(
        colorScheme = colorScheme,
        typography = rsTypography,
        content = content,
    )
}

/**
 * Roles not set here keep Material 3's light-scheme defaults.
 */
private val LightColors: ColorScheme = lightColorScheme(
    primary = Palette.Teal,
    onPrimary = Palette.Cream,
    secondary = Palette.Coral,
    onSecondary = Palette.Cream,
    tertiary = Palette.Sand,
    background = Palette.Cream,
    onBackground = Palette.Ink,
    surface = Palette.Cream,
    onSurface = Palette.Ink,
    error = Palette.Error,
    onError = Palette.Cream,
)

/**
 * Dark mode swaps the roles: Sand becomes primary and Teal tertiary, and every on-colour is Ink
 * instead of Cream.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = Palette.Sand,
    onPrimary = Palette.Ink,
    secondary = Palette.Coral,
    onSecondary = Palette.Ink,
    tertiary = Palette.Teal,
    background = Palette.Ink,
    onBackground = Palette.Cream,
    surface = Palette.Ink,
    onSurface = Palette.Cream,
    error = Palette.Error,
    onError = Palette.Ink,
)
