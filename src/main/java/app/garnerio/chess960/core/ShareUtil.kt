package app.garnerio.chess960.core

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Hands text to other apps through the system share sheet. */
object ShareUtil {

    fun share(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val chooser = Intent.createChooser(send, null)
        // Started from outside an activity, the chooser needs a task of its own.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
