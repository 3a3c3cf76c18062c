package kr.co.belrato.waug.auth

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.start.Screens
import auth.AuthStringResources
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.robolectric.Shadows.shadowOf

/** Steps the sign-in and account screens' tests share. */
object AuthSteps {
    /** Types [texts] into the screen's Compose text fields, the first text into field [from] (the screen's first by default) and so on. */
    fun type(activity: Activity, vararg texts: String, from: Int = 0) {
        texts.forEachIndexed { i, text ->
            val field = Screens.nodes(activity.window.decorView).filter { SemanticsActions.SetText in it.config }[from + i]
            field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Taps the last element labelled [label] that takes taps (its own text or its children's): a
     * form's button after a toolbar of the same title, which Screens.tap (the first) would take.
     */
    fun press(activity: Activity, label: String) {
        val button = Screens.nodes(activity.window.decorView).last { node ->
            SemanticsActions.OnClick in node.config &&
                (listOf(node) + node.children).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        }
        button.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ticks the box beside the sign-up forms' "agree to all terms" (the box, not the label, takes the tap). */
    fun tickAllTerms(activity: Activity) {
        val label = activity.getString(AuthStringResources.agreeAllTerms)
        val text = Screens.nodes(activity.window.decorView).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        val row = text.parent!!.children
        // the box is the tappable just before the label
        row.subList(0, row.indexOfFirst { it.id == text.id }).last { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The address the screen's web view was last told to load. */
    fun loadedUrl(activity: Activity): String? = ViewerSteps.webViewOf(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl }
}
