package app.garnerio.chess960.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.em

import app.garnerio.chess960.R

enum class NotationStyle {
    ICONS, LETTERS;

    companion object {
        /**
         * Null, unknown or differently cased names fall back to ICONS.
         */
        fun fromName(name: String?): NotationStyle =
            entries.firstOrNull { it.name == name } ?: ICONS
    }
}

/**
 * The notation style used to display moves; defaults to [NotationStyle.ICONS].
 */
val LocalMoveNotation: ProvidableCompositionLocal<NotationStyle> = staticCompositionLocalOf { NotationStyle.ICONS }

/** King, Queen, Rook, Bishop, Knight — the SAN piece letters. */
private const val PIECE_LETTERS = "KQRBN"

/**
 * Both the map keys and appendInlineContent use this id; building either any other way leaves the
 * glyph unresolved.
 */
private fun glyphId(letter: Char) = "glyph_$letter"

/**
 * The [InlineTextContent] entries a styled move string can reference.
 * [moveDisplay] hands back this one shared map instead of building a new one
 * per call.
 */
val pieceGlyphInlineContent: Map<String, InlineTextContent> = mapOf(
    glyphId('K') to pieceGlyph(R.drawable.piece_wk),
    glyphId('Q') to pieceGlyph(R.drawable.piece_wq),
    glyphId('R') to pieceGlyph(R.drawable.piece_wr),
    glyphId('B') to pieceGlyph(R.drawable.piece_wb),
    glyphId('N') to pieceGlyph(R.drawable.piece_wn),
)

/**
 * Sized 1.25em by 1em and centered on the line; the LocalContentColor tint makes the glyph follow
 * the text color.
 */
private fun pieceGlyph(resId: Int): InlineTextContent = InlineTextContent(
    Placeholder(1.25.em, 1.em, PlaceholderVerticalAlign.Center),
) {
    Icon(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        tint = LocalContentColor.current,
    )
}

/**
 * Styles one move for display. In ICONS style the piece letters are replaced
 * by inline figurine glyphs; otherwise the piece letters are localized via
 * [localizedLetters] and the inline-content map is empty.
 */
@Composable
fun moveDisplay(
    numberPrefix: String,
    san: String,
): Pair<AnnotatedString, Map<String, InlineTextContent>> =
    if (LocalMoveNotation.current == NotationStyle.ICONS) {
        buildIconText(numberPrefix, san) to pieceGlyphInlineContent
    } else {
        AnnotatedString(numberPrefix + localizedLetters(san)) to emptyMap()
    }

/**
 * Replaces a leading piece letter and a promotion piece letter (`=<letter>`)
 * with inline glyphs; every other character is appended as is.
 */
private fun buildIconText(numberPrefix: String, san: String): AnnotatedString =
    buildAnnotatedString {
        append(numberPrefix)
        var i = 0
        // Only uppercase letters match, so a lowercase file such as "b" is never read as a bishop;
        // the letter stays as alternate text.
        if (san.isNotEmpty() && san[0] in PIECE_LETTERS) {
            appendInlineContent(glyphId(san[0]), san[0].toString())
            i = 1
        }
        while (i < san.length) {
            val c = san[i]
            // For "e8=Q+" this emits "e8=", the queen glyph, then "+".
            if (c == '=' && i + 1 < san.length && san[i + 1] in PIECE_LETTERS) {
                append('=')
                appendInlineContent(glyphId(san[i + 1]), san[i + 1].toString())
                i += 2
            } else {
                append(c)
                i++
            }
        }
    }

/**
 * Maps the standard piece letters of [san] through the comma-separated
 * `notation_letters` string. All other text echoes verbatim. When the
 * resource has fewer than five tokens the raw SAN is returned unchanged.
 */
@Composable
private fun localizedLetters(san: String): String {
    // Tokens pair with PIECE_LETTERS by position, K first; they are not trimmed, and tokens past
    // the fifth are ignored.
    val tokens = stringResource(R.string.notation_letters).split(',')
    if (tokens.size < PIECE_LETTERS.length) return san
    val map = buildMap {
        PIECE_LETTERS.forEachIndexed { i, c -> put(c, tokens[i]) }
    }
    return buildString {
        // Every piece letter is replaced, not only the leading one, so the promotion letter in
        // "e8=Q" is localized too.
        for (c in san) append(if (c in map) map.getValue(c) else c.toString())
    }
}

/** The spoken form of a SAN move, with piece names and castling spelled out. */
@Composable
fun moveSpeech(san: String): String {
    val names = mapOf(
        'K' to stringResource(R.string.piece_king),
        'Q' to stringResource(R.string.piece_queen),
        'R' to stringResource(R.string.piece_rook),
        'B' to stringResource(R.string.piece_bishop),
        'N' to stringResource(R.string.piece_knight),
    )
    val castleShort = stringResource(R.string.notation_castle_short_a11y)
    val castleLong = stringResource(R.string.notation_castle_long_a11y)
    val promoteTo = stringResource(R.string.notation_promote_a11y)
    // names is rebuilt on each composition, but maps compare by content, so this recomputes only
    // when a string changes.
    return remember(san, names, castleShort, castleLong, promoteTo) {
        speechOf(san, names, castleShort, castleLong, promoteTo)
    }
}

private fun speechOf(
    san: String,
    names: Map<Char, String>,
    castleShort: String,
    castleLong: String,
    promoteTo: String,
): String {
    fun pieceName(c: Char) = names.getValue(c)
    // Long castling is checked first, since it also starts with "O-O".
    if (san.startsWith("O-O-O")) {
        // The suffix is kept: "O-O-O+" becomes the long-castle phrase followed by "+".
        return castleLong + san.substring(5)
    }
    if (san.startsWith("O-O")) {
        return castleShort + san.substring(3)
    }
    val sb = StringBuilder()
    var i = 0
    if (san.isNotEmpty() && san[0] in names) {
        // "Nf3" becomes the knight name, a space, then "f3"; capture marks and squares pass
        // through verbatim.
        sb.append(pieceName(san[0])).append(' ')
        i = 1
    }
    while (i < san.length) {
        val c = san[i]
        if (c == '=' && i + 1 < san.length && san[i + 1] in names) {
            // "e8=Q" becomes "e8", the promotion phrase and the queen name, separated by spaces.
            sb.append(' ').append(promoteTo).append(' ').append(pieceName(san[i + 1]))
            i += 2
            continue
        }
        sb.append(c)
        i++
    }
    return sb.toString()
}
