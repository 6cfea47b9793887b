package app.garnerio.chess960.learn

import kotlinx.serialization.Serializable

/**
 * Один шаг интерактивного урока.
 *
 * Это данные контента, а не UI: урок — это список [LessonStep], который
 * читается через kotlinx.serialization.
 *
 * @property type тип шага: [TYPE_TASK], [TYPE_SAY] или [TYPE_CHOICE].
 * @property text текст шага.
 * @property fen позиция шага, если она есть.
 * @property accept допустимые ответы на шаг.
 * @property hints наводящие подсказки.
 * @property success реплика при верном выполнении шага.
 * @property options варианты ответа для [TYPE_CHOICE].
 * @property correct индекс верного варианта в [options].
 */
@Serializable
data class LessonStep(
    val type: String,
    val text: String,
    val fen: String? = null,
    val accept: List<String> = emptyList(),
    val hints: List<String> = emptyList(),
    val success: String? = null,
    val options: List<String> = emptyList(),
    val correct: Int = 0,
) {
    /**
     * These strings are the values the serialized type field is expected to hold; since type is a
     * plain String, any other value still deserializes. An omitted correct falls back to index 0.
     */
    companion object {
        /** Шаг-задание. */
        const val TYPE_TASK = "task"

        /** Шаг с выбором одного из [options]. */
        const val TYPE_CHOICE = "choice"

        /** Шаг, который только показывает текст. */
        const val TYPE_SAY = "say"
    }
}
