/*
 * Fixed ARGB colours for the app, covering brand tones, chess piece and board square colours, and
 * status colours; the theme builds both of its Material colour schemes from these.
 */
package app.garnerio.chess960.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Royal Shuffle palette.
 */
internal object Palette {
    val teal = Color(0xFF1F6F6B)
    val coral = Color(0xFFFF6F59)
    val gold = Color(0xFFE8B528)
    val goldShade = Color(0xFFA9760A)
    val goldHi = Color(0xFFFCE08A)
    val goldStroke = Color(0xFF8A6508)
    val goldStrokeDark = Color(0xFF6E5208)
    val sand = Color(0xFFE4C9A0)
    val cream = Color(0xFFF7F4EC)
    val ink = Color(0xFF171A21)

    val pieceBlack = Color(0xFF262A35)
    val pieceWhiteStroke = Color(0xFF2B2F3A)
    /**
     * Same ARGB value as boardLight.
     */
    val pieceBlackStroke = Color(0xFFEFE3CC)

    val boardLight = Color(0xFFEFE3CC)
    val boardDark = Color(0xFF819B84)

    /**
     * Neither theme scheme uses success, so code that needs it must read it from here.
     */
    val success = Color(0xFF3FA66A)
    val error = Color(0xFFD64550)
}
