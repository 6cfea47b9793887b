package app.garnerio.chess960.ui.screens.flow

import app.garnerio.chess960.engine.analysis.MoveClass
import app.garnerio.rules.Square

/** The solver's LAST move on this puzzle, as move quality classifies it.
 *  [square] is the moved-TO square — the anchor the classification badge
 *  draws on. */
data class FlowMoveBadge(val square: Square, val moveClass: MoveClass)
