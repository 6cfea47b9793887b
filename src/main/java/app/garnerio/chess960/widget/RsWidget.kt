/*
 * Renders a home-screen widget from two values read once per provideGlance call: whether today's
 * daily puzzle is solved, and the displayed streak. Both come from repositories fetched through a
 * Hilt entry point on the application's singleton component. The values are read before
 * provideContent and captured by its composable lambda, so the content shows that one read. The
 * whole column and, while the puzzle is unsolved, a button share one action that starts
 * MainActivity.
 */
package app.garnerio.chess960.widget

import android.content.Context
import androidx.compose.ui.unit.dp
import androidx.glance.Button
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.Text
import app.garnerio.chess960.MainActivity
import app.garnerio.chess960.R
import app.garnerio.chess960.data.PuzzleRepository
import app.garnerio.chess960.data.StreakRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/** Home-screen widget: whether today's daily puzzle is solved, and the streak; a tap opens the app. */
class RsWidget : GlanceAppWidget() {

    /** The singleton component implements this, so the widget reaches the app's repositories. */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WidgetEntryPoint {
        fun streakRepository(): StreakRepository
        fun puzzleRepository(): PuzzleRepository
    }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The widget is no injection target, so it looks the repositories up from the
        // application's component on each call.
        val entryPoint = EntryPointAccessors.fromApplication(context, WidgetEntryPoint::class.java)
        // Both suspend reads happen here because provideContent's lambda is composable and cannot
        // call them.
        val solved = entryPoint.puzzleRepository().isDailySolved()
        val streak = entryPoint.streakRepository().displayStreak()
        val openApp = actionStartActivity<MainActivity>()
        provideContent {
            Column(GlanceModifier.fillMaxSize().background(R.color.rs_cream).padding(12.dp).clickable(openApp)) {
                Text(context.getString(if (solved) R.string.widget_daily_done else R.string.widget_daily_pending))
                // The streak is passed twice: once to choose the plural form and once as the
                // number filled into it, so a streak of 1 and one of 5 can read differently.
                Text(context.resources.getQuantityString(R.plurals.stats_streak_days, streak, streak))
                // The button uses the same action as the column, so either tap opens the app.
                if (!solved) Button(context.getString(R.string.widget_play), openApp)
            }
        }
    }
}
