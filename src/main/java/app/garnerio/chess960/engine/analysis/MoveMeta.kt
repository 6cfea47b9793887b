/*
 * Plain record of one move's facts: capture, check, castle and promotion flags, the pieces
 * involved, material balance, game phase and an optional reason.
 */
package app.garnerio.chess960.engine.analysis

import app.garnerio.rules.PieceType

data class MoveMeta(
    val isCapture: Boolean,
    val isCheck: Boolean,
    val isCastle: Boolean,
    val isPromotion: Boolean,
    val movedPiece: PieceType,
    val capturedPiece: PieceType?,
    val materialBalanceCp: Int,
    val phase: GamePhase,
    val reason: String?
)
