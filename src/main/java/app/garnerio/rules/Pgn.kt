/*
 * Builds PGN text for a game from the list of states that MoveHistory returns. The first state
 * supplies the FEN tag, and each pair of consecutive states yields one move rendered by San.
 * Header tags take caller values over the defaults, and the same result token goes into the Result
 * tag and at the end of the movetext.
 */
package app.garnerio.rules

/**
 * Экспорт готовой партии в PGN. Партия восстанавливается от начальной позиции до
 * финального состояния. PGN-теги заполняются из `tags` (напр. имена сторон), с разумными
 * дефолтами.
 */
object Pgn {
    fun export(finalState: GameState, tags: Map<String, String> = emptyMap()): String {
        val states = MoveHistory.states(finalState)
        val initial = states.first()
        val result = resultText(finalState)
        val allTags = linkedMapOf(
            "Event" to (tags["Event"] ?: "CH960 game"),
            "Site" to (tags["Site"] ?: "games.example"),
            "Date" to (tags["Date"] ?: "????.??.??"),
            "Round" to (tags["Round"] ?: "-"),
            "White" to (tags["White"] ?: "?"),
            "Black" to (tags["Black"] ?: "?"),
            "Result" to result,
            "Variant" to "Chess960",
            "SetUp" to "1",
            "FEN" to initial.toFen(),
        )
        // Caller tags outside the fixed set are appended in their own order, but Result, Variant,
        // SetUp and FEN cannot be overridden.
        tags.forEach { (k, v) -> if (k !in allTags) allTags[k] = v }

        val movetext = movetext(states, result)
        val header = allTags.entries.joinToString("\n") { (k, v) ->
            "[$k \"${v.replace("\\", "\\\\").replace("\"", "\\\"")}\"]"
        }
        return "$header\n\n$movetext\n"
    }

    private fun movetext(states: List<GameState>, result: String): String {
        val parts = mutableListOf<String>()
        for (i in 0 until states.size - 1) {
            val before = states[i]
            // Each later state holds the move that produced it, so moves come from states[i + 1]
            // while SAN is computed against the state before.
            val move = requireNotNull(states[i + 1].lastMove)
            val moveNumber = before.fullmoveNumber
            if (before.sideToMove == Color.WHITE) {
                parts.add("$moveNumber.")
            } else if (i == 0) {
                parts.add("$moveNumber...")
            }
            parts.add(San.of(before, move))
        }
        parts.add(result)
        return wrap(parts)
    }

    private fun resultText(state: GameState): String = when {
        // An unfinished game gives "*", and a finished game with no winner counts as a draw.
        !state.status.isOver -> "*"
        state.status.winner == Color.WHITE -> "1-0"
        state.status.winner == Color.BLACK -> "0-1"
        else -> "1/2-1/2"
    }

    /** Переносит длинную строку ходов по ~[maxLine] символам для читаемости. */
    private fun wrap(parts: List<String>, maxLine: Int = 80): String {
        val lines = mutableListOf<String>()
        var line = StringBuilder()
        for (p in parts) {
            // With maxLine 80, a 78-character line plus a space plus "Nf3" is 82, so a new line
            // starts. A part longer than maxLine still goes alone on its own line.
            if (line.isNotEmpty() && line.length + 1 + p.length > maxLine) {
                lines.add(line.toString())
                line = StringBuilder()
            }
            if (line.isNotEmpty()) line.append(' ')
            line.append(p)
        }
        if (line.isNotEmpty()) lines.add(line.toString())
        return lines.joinToString("\n")
    }
}
