@file:JvmName("MentorLevelsKt")

package app.garnerio.chess960.ui.screens.training

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.garnerio.chess960.R
import app.garnerio.chess960.data.Character
import app.garnerio.chess960.ui.components.chessStringResource

/**
 * Human-readable label for a Character's rating field.
 *
 * Floor-rated characters use the floor template instead of the plain one.
 */
@Composable
fun mentorRatingLabel(character: Character): String {
    // Only the template differs between floor and plain ratings; both receive character.rating as
    // their one argument.
    val template = if (character.ratingIsFloor) R.string.mentor_rating_floor
                   else R.string.mentor_rating
    return chessStringResource(template, character.rating)
}

/**
 * Primary on-screen label for a character: the name mapped to its level
 * in [MentorLevels.nameRes] when one exists, falling back to the
 * character's own `name`.
 */
@Composable
fun mentorDisplayName(character: Character): String =
    MentorLevels.nameRes[character.level]?.let { stringResource(it) }
        ?: character.name
