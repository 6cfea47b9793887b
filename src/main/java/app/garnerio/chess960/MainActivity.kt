package app.garnerio.chess960

import android.os.Bundle
import androidx.activity.compose.setContent
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.data.InstallReferrerHandler
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.ui.theme.GarneRioTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The app's single activity; Hilt fills the three fields before onCreate. */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var installReferrerHandler: InstallReferrerHandler

    @Inject lateinit var settingsRepository: SettingsRepository

    @Inject lateinit var analyticsTracker: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            GarneRioTheme {}
        }
    }
}
