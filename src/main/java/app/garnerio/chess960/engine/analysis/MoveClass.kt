package app.garnerio.chess960.engine.analysis

/**
 * Classification de la qualité d'un coup.
 */
enum class MoveClass(val commentKey: String) {
    /**
     * Each commentKey repeats the constant's name in lowercase.
     */
    BRILLIANT("brilliant"),
    GREAT("great"),
    BEST("best"),               // coup optimal
    GOOD("good"),
    BOOK("book"),
    INACCURACY("inaccuracy"),
    MISTAKE("mistake"),
    BLUNDER("blunder"),
    MISS("miss")
}
