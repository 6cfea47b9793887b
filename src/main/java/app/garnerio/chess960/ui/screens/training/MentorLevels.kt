/*
 * Maps Character levels 1 to 10 to string resource ids for a mentor's display name and
 * description.
 */
package app.garnerio.chess960.ui.screens.training

import app.garnerio.chess960.R

/**
 * Display-name and description string resources per Character level.
 * Two parallel maps, both keyed by level.
 */
object MentorLevels {
    /**
     * A level outside 1..10 has no entry, so a lookup returns null and mentorDisplayName falls
     * back to the character's own name.
     */
    val nameRes: Map<Int, Int> = mapOf(
        1  to R.string.mentor_name_l1,
        2  to R.string.mentor_name_l2,
        3  to R.string.mentor_name_l3,
        4  to R.string.mentor_name_l4,
        5  to R.string.mentor_name_l5,
        6  to R.string.mentor_name_l6,
        7  to R.string.mentor_name_l7,
        8  to R.string.mentor_name_l8,
        9  to R.string.mentor_name_l9,
        10 to R.string.mentor_name_l10,
    )
    /**
     * Uses the same keys as nameRes, so adding a level means adding it to both maps.
     */
    val descRes: Map<Int, Int> = mapOf(
        1  to R.string.mentor_desc_l1,
        2  to R.string.mentor_desc_l2,
        3  to R.string.mentor_desc_l3,
        4  to R.string.mentor_desc_l4,
        5  to R.string.mentor_desc_l5,
        6  to R.string.mentor_desc_l6,
        7  to R.string.mentor_desc_l7,
        8  to R.string.mentor_desc_l8,
        9  to R.string.mentor_desc_l9,
        10 to R.string.mentor_desc_l10,
    )
}
