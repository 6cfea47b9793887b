/*
 * Serializable record of one move's capture, check, castle and promotion flags, pieces, material
 * balance, phase and reason.
 */
package app.garnerio.chess960.data.analysis

import kotlinx.serialization.Serializable

/**
 * Only capturedPiece and reason have defaults, so decoding accepts input that omits those two
 * fields.
 */
@Serializable
data class MoveMetaDto(
  val isCapture: Boolean,
  val isCheck: Boolean,
  val isCastle: Boolean,
  val isPromotion: Boolean,
  val movedPiece: String,
  val capturedPiece: String? = null,
  val materialBalanceCp: Int,
  val phase: String,
  val reason: String? = null,
)
