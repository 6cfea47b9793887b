package app.garnerio.chess960

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.data.GameSettings
import app.garnerio.chess960.data.InstallReferrerHandler
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.ui.DeepLinkRouter
import app.garnerio.chess960.ui.LocalWindowSizeClass
import app.garnerio.chess960.ui.RsNavHost
import app.garnerio.chess960.ui.components.LocalKingHighlight
import app.garnerio.chess960.ui.components.LocalLastMoveArrow
import app.garnerio.chess960.ui.components.LocalMoveNotation
import app.garnerio.chess960.ui.theme.GarneRioTheme
import app.garnerio.chess960.ui.update.UpdateHost
import app.garnerio.chess960.ui.update.UpdateViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The app's single activity; Hilt fills the three fields before onCreate. */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var installReferrerHandler: InstallReferrerHandler

    @Inject lateinit var settingsRepository: SettingsRepository

    @Inject lateinit var analyticsTracker: AnalyticsTracker

    /** The activity's update state, shared with [UpdateHost] and the settings' manual check. */
    private val updateViewModel: UpdateViewModel by viewModels()

    /** An app-link path still to be navigated to; [RsNavHost] consumes it. */
    private var pendingDeepLinkPath by mutableStateOf<String?>(null)

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Challenge links of the launch intent are handled by the graph's own deep link.
        if (savedInstanceState == null) {
            pendingDeepLinkPath = DeepLinkRouter.coldStartPath(intent?.data?.path)
            updateViewModel.checkOnStart()
        }
        setContent {
            val settings by settingsRepository.settings.collectAsState(GameSettings())
            GarneRioTheme {
                CompositionLocalProvider(
                    LocalWindowSizeClass provides calculateWindowSizeClass(this),
                    LocalKingHighlight provides settings.kingHighlight,
                    LocalLastMoveArrow provides settings.lastMoveArrow,
                    LocalMoveNotation provides settings.moveNotation,
                ) {
                    RsNavHost(pendingDeepLinkPath, onDeepLinkConsumed = { pendingDeepLinkPath = null })
                    UpdateHost()
                }
            }
        }
    }

    /** A link opened while the app runs: every supported path, challenges included. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pendingDeepLinkPath = intent.data?.path
    }
}
