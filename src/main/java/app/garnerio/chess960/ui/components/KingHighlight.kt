package app.garnerio.chess960.ui.components

/**
 * How strongly the king is marked when it is in danger.
 */
enum class KingHighlight {
    OFF,

    STANDARD,

    MAX,

    ;

    companion object {
        /**
         * Exact, case-sensitive match; null or unknown names fall back to STANDARD.
         */
        fun fromName(name: String?): KingHighlight =
            entries.firstOrNull { it.name == name } ?: STANDARD
    }
}
