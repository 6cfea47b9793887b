package app.garnerio.chess960.ui.theme

import androidx.compose.ui.graphics.Color
import kotlin.math.abs

/**
 * Derives a fixed palette for a given Chess960 starting position number.
 * The hue scatters positions via the golden-angle increment.
 */
object PositionPersonality {
    data class Palette(
        /** Tinted light surface colour. */
        val background: Color,
        /** Mid-saturation accent colour. */
        val accent: Color,
        /** Color for content drawn on top of [accent]. */
        val onAccent: Color,
    )

    /**
     * Deterministic per-`sp` palette.
     */
    fun forSp(sp: Int): Palette {
        val hue = hueOf(sp)
        return Palette(
            background = hslColor(hue, saturation = 0.32f, lightness = 0.90f),
            accent     = hslColor(hue, saturation = 0.55f, lightness = 0.38f),
            onAccent   = Color.White,
        )
    }

    private const val GOLDEN_ANGLE = 137.508f
    private const val FULL_CIRCLE = 360f

    /** sp → hue in [0, 360). */
    internal fun hueOf(sp: Int): Float {
        val rawHue = sp * GOLDEN_ANGLE
        // Kotlin's % keeps the dividend's sign, so a negative sp gives a negative remainder;
        // adding 360 and taking % again lands in [0, 360). E.g. sp=3: 412.524 % 360 = 52.524.
        return ((rawHue % FULL_CIRCLE) + FULL_CIRCLE) % FULL_CIRCLE
    }

    /**
     * Convert HSL (h in degrees, s and l in [0,1]) to a Compose Color (sRGB).
     * Standard chroma + projection algorithm; no external deps.
     */
    internal fun hslColor(hue: Float, saturation: Float, lightness: Float): Color {
        val c = (1f - abs(2f * lightness - 1f)) * saturation
        val x = c * (1f - abs((hue / 60f) % 2f - 1f))
        val m = lightness - c / 2f

        // The branches assume hue is in [0, 360), as hueOf returns; any hue of 300 or above,
        // including out-of-range values, takes the last sextant.
        val (rp, gp, bp) = when {
            hue < 60f  -> Triple(c, x, 0f)
            hue < 120f -> Triple(x, c, 0f)
            hue < 180f -> Triple(0f, c, x)
            hue < 240f -> Triple(0f, x, c)
            hue < 300f -> Triple(x, 0f, c)
            else       -> Triple(c, 0f, x)
        }
        return Color(red = rp + m, green = gp + m, blue = bp + m)
    }
}
