package app.garnerio.chess960.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The install-referrer handler that MainActivity holds. The code shows only its constructor, so
 * it holds the context and the settings store and does nothing more.
 */
@Singleton
class InstallReferrerHandler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dataStore: DataStore<Preferences>,
)
