package app.garnerio.chess960.ui.components

/**
 * How the Black player's half of the screen is oriented.
 */
enum class FacingMode {
    /** No mirroring. */
    OFF,

    /** Black sits opposite White. */
    FACE_TO_FACE,

    /** The whole board rotates to the viewing player's perspective. */
    ROTATE_BOARD,

    ;

    companion object {
        /**
         * Exact, case-sensitive match; null or unknown names fall back to FACE_TO_FACE.
         */
        fun fromName(name: String?): FacingMode =
            entries.firstOrNull { it.name == name } ?: FACE_TO_FACE
    }
}
