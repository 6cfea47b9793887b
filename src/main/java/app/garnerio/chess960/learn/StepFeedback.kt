package app.garnerio.chess960.learn

/** Результат проверки текущего шага урока. */
enum class StepFeedback {
    /** Шаг выполнен верно. */
    CORRECT,

    /** Шаг выполнен неверно. */
    INCORRECT,

    /** Урок пройден. */
    LESSON_COMPLETED,
}
