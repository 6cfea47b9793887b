package app.garnerio.chess960.engine

/** A parsed `info ...` line from UCI. Only the fields we use. */
data class UciInfo(
    val depth: Int = 0,
    val scoreCp: Int? = null,    // centipawns
    val mateIn: Int? = null,
    val pv: List<String> = emptyList(), // best line in UCI coordinate notation
    val multipv: Int = 1,
) {
    val firstMove: String? get() = pv.firstOrNull()

    companion object {
        /** Parse one UCI `info` line; returns null for non-info or score-less lines. */
        fun parse(line: String): UciInfo? {
            if (!line.startsWith("info ")) return null
            // Splits on single spaces, so doubled spaces give empty tokens that match no key.
            val t = line.split(" ")
            var depth = 0
            var cp: Int? = null
            var mate: Int? = null
            var pv = emptyList<String>()
            var multipv = 1
            var i = 0
            while (i < t.size) {
                when (t[i]) {
                    "depth" -> depth = t.getOrNull(i + 1)?.toIntOrNull() ?: 0
                    "multipv" -> multipv = t.getOrNull(i + 1)?.toIntOrNull() ?: 1
                    "score" -> {
                        when (t.getOrNull(i + 1)) {
                            "cp" -> cp = t.getOrNull(i + 2)?.toIntOrNull()
                            "mate" -> mate = t.getOrNull(i + 2)?.toIntOrNull()
                        }
                        // Skips the score kind and its value, so with the i++ below, "score cp 35
                        // nodes 900" resumes at "nodes".
                        i += 2
                    }
                    "pv" -> { pv = t.drop(i + 1); i = t.size }
                }
                i++
            }
            // Progress lines such as "info depth 5 currmove e2e4" carry no score, so they are
            // dropped.
            if (cp == null && mate == null) return null
            return UciInfo(depth, cp, mate, pv, multipv)
        }
    }
}
