package app.garnerio.chess960

import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.garnerio.rules.Square
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * [MainActivity] under the real app, driven as a user would: the texts on the screen, taps on
 * them, and taps on the board's squares (the board has no semantics, so it is found by its square,
 * tappable layout). [path] is an app-link path handed to the activity as its launch intent.
 */
class AppDriver(path: String? = null) {
    val controller = Robolectric.buildActivity(
        MainActivity::class.java,
        if (path == null) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        else Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example$path")),
    ).setup()
    val activity: MainActivity get() = controller.get()

    /** Past the first-run onboarding (DataStore outlives a test within the JVM, so it may be done already), on home. */
    fun home(): AppDriver = apply {
        if (await(what = "home") { texts().firstOrNull { it == "Skip" || it == "Play on this device" } } == "Skip") click("Skip")
        awaitText("Play on this device")
        // Taps land only once the screen's transition has ended.
        settle(1_000)
    }

    /**
     * Ends the activity and runs what it left queued: Compose's UI dispatcher is one per process,
     * and a dispatch of its still queued when the next test resets the looper would never run.
     */
    fun close() {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper for [ms] of its clock (a screen with an endless animation never idles). */
    fun settle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun root(view: View = activity.window.decorView): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }

    /** The Compose roots of this activity's windows: its own and any dialog's on top of it (not an earlier test's). */
    private fun roots(): List<RootForTest> =
        (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<*>).map { it as View }
            .filter { view -> view === activity.window.decorView || generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity } }
            .mapNotNull { root(it) }

    private fun nodes(): List<SemanticsNode> = roots().flatMap {
        it.measureAndLayoutForTest()
        it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            config.getOrNull(SemanticsProperties.EditableText)?.text.let(::listOfNotNull) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Waits up to [seconds] (real time, the looper running) until [check] holds. */
    fun <T : Any> await(seconds: Long = 20, what: String = "", check: () -> T?): T {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < deadline) {
            check()?.let { return it }
            settle(100)
            Thread.sleep(20)
        }
        error("timed out waiting for $what; on screen: ${texts()}")
    }

    fun awaitText(text: String, seconds: Long = 20) = await(seconds, text) { texts().firstOrNull { text in it } }

    /** Taps the clickable node that shows [text] (or whose child does), the last one, as a dialog's comes after the screen's. */
    fun click(text: String, exact: Boolean = true) {
        await(what = text) {
            nodes().filter { node -> node.texts().any { if (exact) it == text else text in it } }.reversed().firstNotNullOfOrNull { node ->
                generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    fun type(text: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** The board's layout node: the largest square one with an aspect-ratio modifier (children read through the node's public getter). */
    private fun board(): LayoutInfo? {
        fun all(info: LayoutInfo): List<LayoutInfo> =
            listOf(info) + (info.javaClass.getMethod("getChildrenInfo").invoke(info) as List<*>).flatMap { all(it as LayoutInfo) }
        return all(root()!!.semanticsOwner.unmergedRootSemanticsNode.layoutInfo)
            .filter { it.width == it.height && it.width > 0 && it.getModifierInfo().any { m -> "AspectRatio" in m.modifier.javaClass.name } }
            .maxByOrNull { it.width }
    }

    /** Taps [square] on the board, seen from White unless [fromBlack]. */
    fun tap(square: String, fromBlack: Boolean = false) {
        val sq = Square.fromAlgebraic(square)
        val bounds = await(what = "the board") { board() }.coordinates.boundsInRoot()
        val cell = bounds.width / 8
        val col = if (fromBlack) 7 - sq.file else sq.file
        val row = if (fromBlack) sq.rank else 7 - sq.rank
        val x = bounds.left + cell * (col + 0.5f)
        val y = bounds.top + cell * (row + 0.5f)
        val view = root() as View
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        settle(1_000)
    }

    fun move(uci: String, fromBlack: Boolean = false) {
        tap(uci.substring(0, 2), fromBlack)
        tap(uci.substring(2, 4), fromBlack)
    }
}
