package app.garnerio.chess960.data.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * Stand-in for the Play in-app update service, which is not rebuilt here: it opens the app's
 * store page, where the update is installed.
 */
class StubPlayUpdateLauncher @Inject constructor() : PlayUpdateLauncher {
    override fun launch(activity: Activity, mandatory: Boolean) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
    }
}
