/*
 * Lists the actions the online game screen can report as one sealed set, so a when over it can
 * cover every case: board gestures, promotion choice or cancel, draw and rematch offers and
 * answers, resignation, and a phrase picked by an Int id.
 */
package app.garnerio.chess960.ui.screens.online

import app.garnerio.rules.PieceType
import app.garnerio.rules.Square

sealed interface OnlineGameEvent {

    data class SquareTapped(val square: Square) : OnlineGameEvent
    data class DragStarted(val square: Square) : OnlineGameEvent
    data class Dropped(val from: Square, val to: Square) : OnlineGameEvent
    data class PromotionChosen(val type: PieceType) : OnlineGameEvent
    data object PromotionCancelled : OnlineGameEvent
    data object DrawOffered : OnlineGameEvent
    data object DrawAccepted : OnlineGameEvent
    data object DrawDeclined : OnlineGameEvent
    data object ResignConfirmed : OnlineGameEvent
    data object RematchOffered : OnlineGameEvent
    data object RematchAccepted : OnlineGameEvent
    data class PhraseSent(val id: Int) : OnlineGameEvent
}
