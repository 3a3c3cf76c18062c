package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import app.start.Screens
import org.robolectric.Shadows.shadowOf

/** Steps the train screens' tests share. */
object TrainSteps {
    /** Opens [intent] and returns its screen once idle. */
    fun open(intent: Intent): Activity = Screens.idle(ActivityScenario.launch(intent))

    /**
     * Lays the screen's Compose roots out, as a frame would (the host draws no frames, so content
     * that arrives later, e.g. a lazy list's rows, is otherwise never measured), then idles.
     */
    fun settle(activity: Activity) = settle(activity.window.decorView)

    fun settle(root: View) {
        fun layout(view: View) {
            if (view is ViewRootForTest) view.measureAndLayoutForTest()
            if (view is ViewGroup) for (i in 0 until view.childCount) layout(view.getChildAt(i))
        }
        shadowOf(Looper.getMainLooper()).idle()
        layout(root)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen's texts once [done] accepts them (polling up to 5 s), laid out first. */
    fun texts(activity: Activity, timeoutMs: Long = 5_000, done: (List<String>) -> Boolean = { true }): List<String> {
        settle(activity)
        return Screens.waitFor(activity, timeoutMs, done)
    }

    /** The nodes under [root] whose text is [text], in the screen's order. */
    private fun nodes(root: View, text: String): List<SemanticsNode> =
        Screens.nodes(root).filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** Taps the [occurrence]-th element showing [text] (or the nearest one around it that takes taps). */
    fun tapNth(activity: Activity, text: String, occurrence: Int): Boolean {
        settle(activity)
        var node: SemanticsNode? = nodes(activity.window.decorView, text).getOrNull(occurrence)
        while (node != null) {
            node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); settle(activity); return true }
            node = node.parent
        }
        return false
    }

    /** Types [text] into the [index]-th text field of the screen, as a person would. */
    fun type(activity: Activity, index: Int, text: String) {
        settle(activity)
        val fields = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { if (node.config.getOrNull(SemanticsActions.SetText) != null) fields += node; node.children.forEach(::walk) }
        fun collect(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        fields[index].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle(activity)
    }

    /** Taps the element showing [text] as a person would; false when the screen shows none. */
    fun tap(activity: Activity, text: String): Boolean = tap(activity.window.decorView, text)

    /** Taps the element showing [text] under [root] (a screen's or a dialog's window). */
    fun tap(root: View, text: String): Boolean {
        settle(root)
        return Screens.tap(root, text).also { settle(root) }
    }
}
