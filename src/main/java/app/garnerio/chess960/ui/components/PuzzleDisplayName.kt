package app.garnerio.chess960.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import app.garnerio.chess960.data.Puzzle
import app.garnerio.rules.PuzzleNaming

/** The puzzle's generated name in the device language, or its id when it has no name. */
@Composable
fun Puzzle.puzzleDisplayName(): String {
    val lang = LocalConfiguration.current.locales[0].language
    return name?.let { PuzzleNaming.render(it.key, it.params, it.disamb, lang) } ?: id
}
