package app.garnerio.chess960

import android.graphics.Bitmap
import android.graphics.Canvas
import app.garnerio.chess960.data.online.Peer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, not a test (the README's run command; surefire's default names leave it out of
 * `mvn -B test`): GarneRioApp, then MainActivity as the launcher starts it, under Robolectric with
 * the engine stand-in and the stand-in game server on a free local port, on the app link
 * `-Dlink=/...` if one is given. Prints the texts on the screen and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        Peer.server.let { System.setProperty("garnerio.server", it) }
        val app = AppDriver(System.getProperty("link")?.takeIf { it.isNotBlank() })
        app.settle(3_000)
        println(app.texts().joinToString("\n"))
        val view = app.activity.window.decorView
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(screen))
        val file = File("target/screen.png").absoluteFile
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: $file")
    }
}
