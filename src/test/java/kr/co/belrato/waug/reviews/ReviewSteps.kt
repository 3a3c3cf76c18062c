package kr.co.belrato.waug.reviews

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.start.Screens
import java.io.File
import java.net.URI
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog

/** Steps the review screens' tests share. */
object ReviewSteps {
    /**
     * The screen's texts once [done] accepts them, idling the main looper for up to 15 s (answers come
     * on other threads); each round lays the Compose content out as a device's frame does (a lazy
     * list places its new items then, and the host runs no frames by itself).
     */
    fun textsWhen(activity: Activity, done: (List<String>) -> Boolean): List<String> = Screens.waitFor(activity, 15_000, done)

    /** Taps [text] on the screen, idling after. */
    fun tap(activity: Activity, text: String) {
        check(Screens.tap(activity.window.decorView, text)) { "no $text on ${Screens.describe(activity)}" }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [text] in the dialog showing now (the last element showing it: a dialog's button comes after its title), idling after. */
    fun tapInDialog(text: String) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: error("no dialog shows")
        var node = nodes(dialog.window!!.decorView).lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?: error("no $text in the dialog")
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: error("$text takes no taps")
        node.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [text] into the screen's first text field, as a person does. */
    fun type(activity: Activity, text: String) {
        val field = nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [type]s [text], then presses the keyboard's action key. */
    fun typeAndSend(activity: Activity, text: String) {
        type(activity, text)
        nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }
            .config[SemanticsActions.OnImeAction].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nodes(view: View): List<SemanticsNode> = Screens.nodes(view)

    /** Taps the [n]th (from 0) element that takes taps and shows no text, in screen order (stars, photos). */
    fun tapUnlabelled(activity: Activity, n: Int) {
        unlabelled(activity)[n].config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The elements that take taps and show no text, in screen order. */
    fun unlabelled(activity: Activity): List<SemanticsNode> = nodes(activity.window.decorView).filter {
        it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
            it.children.none { c -> !c.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() }
    }

    /** The device's gallery (MediaStore's images) holding [ids], each a small PNG named photo<id>.png as [context]'s resolver reads it; their content URIs. */
    fun gallery(context: Context, vararg ids: Long): List<Uri> {
        val all = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val file = File(URI(ViewerSteps.photoUrl()))
        ShadowContentResolver.registerProviderInternal(all.authority, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
                if (uri == all) MatrixCursor(arrayOf(MediaStore.Images.Media._ID)).apply { ids.forEach { addRow(arrayOf(it)) } }
                else MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("photo${ContentUris.parseId(uri)}.png")) }
            override fun getType(uri: Uri) = "image/png"
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        return ids.map { ContentUris.withAppendedId(all, it) }
            .onEach { shadowOf(context.contentResolver).registerInputStreamSupplier(it) { file.inputStream() } }
    }
}
