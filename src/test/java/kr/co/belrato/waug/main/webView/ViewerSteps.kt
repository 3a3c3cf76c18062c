package kr.co.belrato.waug.main.webView

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import app.start.Screens
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Steps the web page, map, PDF and my-page screens' tests share. */
object ViewerSteps {
    /** The activity the app's own start code just started, launched and idle. */
    fun launched(context: Context): Activity =
        Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))

    /** Taps [text] in the topmost window that shows it (a sheet or dialog over the screen too); false when none does. */
    fun tap(text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        val roots = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
        return roots.reversed().any { Screens.tap(it, text) }.also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Taps the first element after the one showing [text] under [root] that takes taps (a row's switch, an image under a toolbar); false when none shows it. */
    fun tapAfter(root: View, text: String): Boolean {
        val nodes = Screens.nodes(root)
        val at = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val next = nodes.drop(at + 1).firstOrNull { SemanticsActions.OnClick in it.config }?.takeIf { at >= 0 } ?: return false
        next.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    /** Replaces the text of the field under [root] that shows [current] with [text], as typing does; false when none shows it. */
    fun type(root: View, current: String, text: String): Boolean {
        fun nodes(view: View): List<SemanticsNode> {
            val own = if (view is ViewRootForTest) {
                val all = mutableListOf<SemanticsNode>()
                fun walk(node: SemanticsNode) { all += node; node.children.forEach(::walk) }
                walk(view.semanticsOwner.unmergedRootSemanticsNode)
                all
            } else emptyList()
            return own + if (view is ViewGroup) (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) } else emptyList()
        }
        val field = nodes(root).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == current } ?: return false
        field.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text)) ?: return false
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    /** The first WebView under [view]. */
    fun webViewOf(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewOf(view.getChildAt(it)) }
        else -> null
    }

    /** A photo (a small PNG of one colour) as a file the image loaders read; its URL. */
    fun photoUrl(): String {
        val file = File.createTempFile("photo", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 8) for (y in 0 until 6) setRGB(x, y, 0x3366CC) }, "png", file)
        return "file://${file.absolutePath}"
    }
}
