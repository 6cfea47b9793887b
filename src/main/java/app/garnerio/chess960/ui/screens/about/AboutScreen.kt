package app.garnerio.chess960.ui.screens.about

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.BuildConfig
import app.garnerio.chess960.R
import app.garnerio.chess960.core.Constants
import app.garnerio.chess960.ui.components.ContentColumn

/** About the app (reached from Settings): what Chess960 is, the version, the website and the community rules. */
@Composable
fun AboutScreen() {
    val uriHandler = LocalUriHandler.current
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            Text(
                stringResource(R.string.about_screen_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.headlineMedium,
            )
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.about_tagline), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.about_formerly), style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.about_body), style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.about_version, BuildConfig.VERSION_NAME))
            TextButton(onClick = { uriHandler.openUri(Constants.WEB_ORIGIN) }) {
                Text(stringResource(R.string.about_website))
            }
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.community_rules_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.community_rules_body), style = MaterialTheme.typography.bodyLarge)
        }
    }
}
