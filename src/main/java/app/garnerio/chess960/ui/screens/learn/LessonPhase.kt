package app.garnerio.chess960.ui.screens.learn

/** Phase einer Lektion. */
enum class LessonPhase {
    /** Ein Schritt der Lektion wird gespielt. */
    STEP,

    /** Schritt erfolgreich gespielt. */
    STEP_SUCCESS,

    /** Lektion abgeschlossen (alle Schritte gespielt). */
    COMPLETED,
}
