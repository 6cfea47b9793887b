package app.garnerio.chess960.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Royal Shuffle palette.
 */
internal object Palette {
    /**
     * Values are 0xAARRGGBB; the leading FF makes every colour fully opaque.
     */
    val Teal = Color(0xFF1F6F6B)
    val Coral = Color(0xFFFF6F59)
    val Gold = Color(0xFFE8B528)
    val GoldShade = Color(0xFFA9760A)
    val GoldHi = Color(0xFFFCE08A)
    val GoldStroke = Color(0xFF8A6508)
    val GoldStrokeDark = Color(0xFF6E5208)
    val Sand = Color(0xFFE4C9A0)
    val Cream = Color(0xFFF7F4EC)
    val Ink = Color(0xFF171A21)

    val PieceBlack = Color(0xFF262A35)
    val PieceWhiteStroke = Color(0xFF2B2F3A)
    /**
     * Same ARGB value as BoardLight.
     */
    val PieceBlackStroke = Color(0xFFEFE3CC)

    val BoardLight = Color(0xFFEFE3CC)
    val BoardDark = Color(0xFF819B84)

    val Success = Color(0xFF3FA66A)
    val Error = Color(0xFFD64550)
}
