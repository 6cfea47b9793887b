/*
 * Holds one hint tier's suggested move, its SAN and two flags.
 */
package app.garnerio.chess960.ui.screens.training

import app.garnerio.rules.Move

data class TierAdvice(
    val tier: HintTier,
    val move: Move?,
    val san: String?,
    val knight: Boolean,
    val pending: Boolean,
)
