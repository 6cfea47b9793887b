package app.garnerio.chess960.data.update

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/** Where the app was installed from, which decides how an update is delivered. */
enum class InstallSource { PLAY, SIDELOAD }

private const val PLAY_STORE_PACKAGE = "com.android.vending"

fun installSource(context: Context): InstallSource {
    val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
    } else {
        @Suppress("DEPRECATION") context.packageManager.getInstallerPackageName(context.packageName)
    }
    return if (installer == PLAY_STORE_PACKAGE) InstallSource.PLAY else InstallSource.SIDELOAD
}

fun currentVersionCode(context: Context): Long =
    PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
