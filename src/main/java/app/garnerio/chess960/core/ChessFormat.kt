/*
 * Formats clock text under Locale.ROOT and parses evaluation text into centipawns, mapping any
 * mate mark to plus or minus MATE_CP.
 */
package app.garnerio.chess960.core

import java.util.Locale

object ChessFormat {

    fun format(pattern: String, vararg args: Any?): String =
        String.format(Locale.ROOT, pattern, *args)

    fun clock(minutes: Int, seconds: Int): String = format("%d:%02d", minutes, seconds)

    fun clockTenths(minutes: Int, seconds: Int, tenths: Int): String =
        format("%d:%02d.%d", minutes, seconds, tenths)

    fun parseEvalCp(text: String): Int? {
        val s = text.trim()
        if (s.isEmpty()) return null
        // Both #-3 and -#3 give -MATE_CP; the mate distance is dropped.
        if (s.startsWith("#")) return if (s.startsWith("#-")) -MATE_CP else MATE_CP
        if (s.startsWith("-#")) return -MATE_CP
        val pawns = s.removePrefix("+").toDoubleOrNull() ?: return null
        // +1.5 gives 150; blank or unparsable text gives null.
        return (pawns * CP_IN_PAWN).toInt()
    }

    const val MATE_CP = 1500
    private const val CP_IN_PAWN = 100
}
