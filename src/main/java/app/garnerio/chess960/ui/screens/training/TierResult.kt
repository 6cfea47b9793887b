/*
 * Bundles a move, its SAN, engine UCI info and knight and failure flags.
 */
package app.garnerio.chess960.ui.screens.training

import app.garnerio.chess960.engine.UciInfo
import app.garnerio.rules.Move

data class TierResult(
    val move: Move?,
    val san: String?,
    val knight: Boolean,
    val info: UciInfo?,
    val failed: Boolean,
)
