package app.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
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
        val activity = Screens.follow(first)
        println(Screens.describe(activity).joinToString("\n"))
        val png = File(System.getProperty("app.png", "target/screen.png"))
        Screens.savePng(activity, png)
        println("screen saved to ${png.absolutePath}")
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
    /** Launches [intent], then each activity the current one starts, until none starts another. */
    fun follow(intent: Intent, maxHops: Int = 5): Activity {
        var scenario = ActivityScenario.launch<Activity>(intent)
        var current = idle(scenario)
        repeat(maxHops) {
            val next = shadowOf(current).nextStartedActivity ?: return current
            scenario = ActivityScenario.launch(next)
            current = idle(scenario)
        }
        return current
    }

    fun idle(scenario: ActivityScenario<Activity>): Activity {
        shadowOf(Looper.getMainLooper()).idle()
        var activity: Activity? = null
        scenario.onActivity { activity = it }
        shadowOf(Looper.getMainLooper()).idle()
        return activity!!
    }

    /** The texts of the screen: TextViews, and Compose texts from the semantics tree. */
    fun describe(activity: Activity): List<String> {
        val texts = mutableListOf("[${activity.javaClass.simpleName}]")
        collect(activity.window.decorView, texts)
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode, texts)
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
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
