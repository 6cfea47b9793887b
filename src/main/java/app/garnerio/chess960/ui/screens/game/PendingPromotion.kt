package app.garnerio.chess960.ui.screens.game

import app.garnerio.rules.Square

/** A move that needs a promotion piece before it can be completed. */
data class PendingPromotion(val from: Square, val to: Square)
