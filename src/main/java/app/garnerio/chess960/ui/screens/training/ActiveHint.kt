package app.garnerio.chess960.ui.screens.training

import app.garnerio.rules.Move
import app.garnerio.rules.Piece

/**
 * Один активный хинт: уровень подсказки, предложенный ход, фигура,
 * которой он делается, и произвольные дополнительные сведения [facts].
 */
data class ActiveHint(
    val tier: HintTier,
    val move: Move,
    val piece: Piece,
    val facts: Map<String, String>,
)
