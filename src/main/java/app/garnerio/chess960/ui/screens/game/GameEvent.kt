/*
 * Collects the game screen's inputs into one sealed interface, so a when over GameEvent can cover
 * every variant without an else branch. Variants with a payload are data classes compared by
 * value, and those without one are data objects with a single instance.
 */
package app.garnerio.chess960.ui.screens.game

import app.garnerio.chess960.ui.components.FacingMode
import app.garnerio.rules.PieceType
import app.garnerio.rules.Square

sealed interface GameEvent {
    data class SquareTapped(val square: Square) : GameEvent
    data class DragStarted(val square: Square) : GameEvent
    data class Dropped(val from: Square, val to: Square) : GameEvent
    data class PromotionChosen(val type: PieceType) : GameEvent
    data object PromotionCancelled : GameEvent
    data object DrawAgreed : GameEvent
    data object DrawClaimed : GameEvent
    data object BoardFlipped : GameEvent
    data object ResignConfirmed : GameEvent
    data object SettingsToggled : GameEvent
    /**
     * These change events carry the new value itself, unlike the payload-free SettingsToggled.
     */
    data class HapticsChanged(val value: Boolean) : GameEvent
    data class CaptureAnimationsChanged(val value: Boolean) : GameEvent
    data class SoundChanged(val value: Boolean) : GameEvent
    data class FacingModeChanged(val value: FacingMode) : GameEvent
    data class AutoQueenChanged(val value: Boolean) : GameEvent
}
