package app.garnerio.chess960.ui.components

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
