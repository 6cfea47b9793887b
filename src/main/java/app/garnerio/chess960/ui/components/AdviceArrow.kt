package app.garnerio.chess960.ui.components

import androidx.compose.ui.graphics.Color

import app.garnerio.rules.Square

/** Стрелка совета для UI-слоя: от [from] к [to].
 *
 * @param knight true для стрелки конь-ходом.
 *
 * @param tint цвет стрелки; задаётся на месте вызова.
 */
data class AdviceArrow(
    val from: Square,
    val to: Square,
    val knight: Boolean,
    val tint: Color,
)
