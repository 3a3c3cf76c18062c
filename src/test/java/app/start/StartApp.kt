package app.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * The start command (README): launches the manifest's launcher activity, or a link through the
 * app's own router, follows the activities it starts, prints the last screen's texts and saves it
 * as a PNG. Run by [main] through JUnitCore, with the stand-in server running.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val link = System.getProperty("app.link").orEmpty()
        val first = if (link.isEmpty()) {
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: run {
                println("The manifest declares no launcher activity yet (see not-built.txt).")
                return
            }
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName)
        }
        // As a person on a first start: allow notifications and confirm the notice the splash shows.
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val activity = Screens.follow(first, waitMs = 30_000, confirm = context.getString(kr.co.belrato.waug.R.string.permission_notice_confirm))
        // the last screen's content comes from the server: wait for it to show (up to 5 s)
        var shown = Screens.describe(activity)
        while (true) {
            val now = Screens.waitFor(activity) { it.size > shown.size }
            if (now.size <= shown.size) break
            shown = now
        }
        println(shown.joinToString("\n"))
        val png = File(System.getProperty("app.png", "target/screen.png"))
        // A screen that still can't be drawn here is reported, not failed.
        runCatching { Screens.savePng(activity, png) }
            .onSuccess { println("screen saved to ${png.absolutePath}") }
            .onFailure { println("the screen could not be drawn to a PNG here: $it") }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("app.link", args.firstOrNull().orEmpty())
            val server = StandInServer.startForApp()
            val result = try {
                JUnitCore.runClasses(StartApp::class.java)
            } finally {
                server.stop()
            }
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** Launching and reading screens the way a person sees them, shared by the start and the tests. */
object Screens {
    /**
     * Launches [intent], then each activity the current one starts, until none starts another
     * (within [waitMs] of real time, for screens that wait on a timer or the server); a dialog
     * showing [confirm] is confirmed as a person would.
     */
    fun follow(intent: Intent, maxHops: Int = 5, waitMs: Long = 0, confirm: String? = null): Activity {
        var current = open(intent)
        repeat(maxHops) {
            val next = nextStarted(current, waitMs, confirm) ?: return current
            current = open(next)
        }
        return current
    }

    /** Launches [intent]; a screen that only routes (it finishes at once, as the link landing does) is followed to the one it started. */
    private fun open(intent: Intent): Activity {
        var scenario = ActivityScenario.launch<Activity>(intent)
        shadowOf(Looper.getMainLooper()).idle()
        while (scenario.state == Lifecycle.State.DESTROYED) {
            val next = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
                ?: error("${intent.component?.className ?: intent.dataString} finished and started nothing")
            scenario = ActivityScenario.launch(next)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return idle(scenario)
    }

    /**
     * The next activity [activity] starts within [waitMs] of real time, or null; the system's
     * permission prompt is answered with what is granted, and a dialog showing [confirm] is
     * confirmed once.
     */
    fun nextStarted(activity: Activity, waitMs: Long, confirm: String?): Intent? {
        val deadline = System.currentTimeMillis() + waitMs
        var confirmed = false
        while (true) {
            shadowOf(activity).nextStartedActivity?.let { next ->
                if (next.action != "android.content.pm.action.REQUEST_PERMISSIONS") return next
                // the system's permission prompt: the person answers with what is granted
                val asked = shadowOf(activity).lastRequestedPermission
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { i -> activity.checkSelfPermission(asked.requestedPermissions[i]) })
            }
            if (System.currentTimeMillis() >= deadline) return null
            if (confirm != null && !confirmed) ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { confirmed = tap(it.window!!.decorView, confirm) }
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The Compose semantics nodes under [root] (unmerged), each compose view laid out first. */
    fun nodes(root: View): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { all += node; node.children.forEach(::walk) }
        fun collect(view: View) {
            if (view is ViewRootForTest) { view.measureAndLayoutForTest(); walk(view.semanticsOwner.unmergedRootSemanticsNode) }
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        return all
    }

    /** Taps the element showing [text] under [root] (or the nearest one around it that takes taps); false when none shows it. */
    fun tap(root: View, text: String): Boolean {
        var node = nodes(root).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node != null) {
            node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); return true }
            node = node.parent
        }
        return false
    }

    fun idle(scenario: ActivityScenario<Activity>): Activity {
        shadowOf(Looper.getMainLooper()).idle()
        var activity: Activity? = null
        scenario.onActivity { activity = it }
        shadowOf(Looper.getMainLooper()).idle()
        return activity!!
    }

    /** The screen's texts once [done] accepts them, polling for up to 5 s (answers come on other threads). */
    fun waitFor(activity: Activity, timeoutMs: Long = 5_000, done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + timeoutMs
        var texts = describe(activity)
        while (!done(texts) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            texts = describe(activity)
        }
        return texts
    }

    /** The texts of the screen: TextViews, and Compose texts from the semantics tree. */
    fun describe(activity: Activity): List<String> {
        val texts = mutableListOf("[${activity.javaClass.simpleName}]")
        collect(activity.window.decorView, texts)
        return texts
    }

    /**
     * The texts of the dialog showing now, or none: a dialog or bottom sheet draws in a window of its
     * own, which [describe] (the activity's window) doesn't read.
     */
    fun describeDialog(): List<String> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        val texts = mutableListOf("[${dialog.javaClass.simpleName}]")
        collect(dialog.window!!.decorView, texts)
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        // A device lays Compose out when it draws a frame, which the host never does: lay it out here
        // first, or content that came after the first layout (lazy lists' items) would stay unmeasured.
        if (view is ViewRootForTest) { view.measureAndLayoutForTest(); walk(view.semanticsOwner.unmergedRootSemanticsNode, texts) }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    private fun walk(node: SemanticsNode, texts: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) texts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotBlank()) texts += it.text }
        node.children.forEach { walk(it, texts) }
    }

    fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // drawn by the hardware renderer, as a device draws a window (the home's blur draws only there):
        // Robolectric's PixelCopy does that in its hardware mode
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware")
        var result = -1
        PixelCopy.request(activity.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        if (result != PixelCopy.SUCCESS) root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
