package app.garnerio.chess960.data.update

import android.app.Activity

/** Starts the update of a Play install. */
interface PlayUpdateLauncher {
    fun launch(activity: Activity, mandatory: Boolean)
}
