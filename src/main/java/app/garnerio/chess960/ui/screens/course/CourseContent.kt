/*
 * Renders the course screen body from a CourseUiState held in a Compose State, reading state.value
 * at each use so recomposition reflects changes. When the course is unavailable it shows only a
 * message. Otherwise it lays out the day heading, a ring of solved versus total puzzles, streak
 * and completed-day counts and a theme card. It ends with either a download card for missing packs
 * or a button that tells the view model to start the day and then calls the caller's callback with
 * that day.
 */
package app.garnerio.chess960.ui.screens.course

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.R

internal class CourseContent(
    private val viewModel: CourseViewModel,
    private val state: State<CourseUiState>,
    private val onStartDay: (day: Int) -> Unit,
) {

    /**
     * As an extension on ColumnScope, this can only be called inside a Column, which supplies the
     * align modifier used by each child.
     */
    @Composable
    fun ColumnScope.ContentColumn() {
        if (!state.value.available) {
            Text(
                text = stringResource(R.string.course_unavailable),
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            // The early return skips everything below, including the start button, while the
            // course is unavailable.
            return
        }

        Text(
            text = stringResource(R.string.course_day_of, state.value.day, state.value.totalDays),
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )

        Spacer(Modifier.height(16.dp))

        DayRing(
            solved = state.value.solvedInDay,
            total = state.value.dayTotal,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )

        Spacer(Modifier.height(12.dp))

        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.course_streak, state.value.streak),
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = stringResource(R.string.course_completed_days, state.value.completedDays),
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        Spacer(Modifier.height(20.dp))
        ThemeCard(state = state.value)

        Spacer(Modifier.height(20.dp))

        // Downloading comes first: while any pack is missing, no start button is shown, so a day
        // cannot be started until missingPacks is empty.
        if (state.value.missingPacks.isNotEmpty()) {
            DownloadCard(state = state.value, onDownload = viewModel::downloadMissing)
        } else {
            // On click, viewModel.startDay runs before onStartDay, and both receive the day read
            // at click time.
            Button(
                onClick = {
                    viewModel.startDay(state.value.day)
                    onStartDay(state.value.day)
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                // With 10 puzzles, 10 or more solved gives the done label, 3 solved gives the
                // continue label with 3 and 10, and 0 solved gives the start label with the day
                // number; a dayTotal of 0 also counts as done.
                val label = when {
                    state.value.solvedInDay >= state.value.dayTotal ->
                        stringResource(R.string.course_day_done)
                    state.value.solvedInDay > 0 ->
                        stringResource(
                            R.string.course_continue_day,
                            state.value.solvedInDay, state.value.dayTotal,
                        )
                    else -> stringResource(R.string.course_start_day, state.value.day)
                }
                Text(label)
            }
        }
    }
}
