/*
 * Shows a PDF from a URL inside Compose and falls back to a panel of alternatives when loading
 * fails. PDFTypeView builds a cache file path for the current day and hosts a PDFView whose update
 * step calls loadPdf. loadPdf either shows the cached file or downloads it with Ion and passes the
 * result to onDownloaded, which calls showPdf. Each failure that reaches a callback sets the
 * shared loadFailed state to true, which recomposes PDFTypeView and replaces the viewer with
 * FailView. FailView's two buttons pass the URL either to an embedded remote viewer link or
 * straight to the download callback.
 */
package pdfviewer2

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.booking.util.dpToPx
import app.booking.util.fileNameFromUrl
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import com.koushikdutta.ion.Ion
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import pdfviewer.Clip
import pdfviewer.Owner
import com.github.barteksc.pdfviewer.PDFView

@Composable
fun PDFTypeView(
    modifier: Modifier = Modifier,
    url: String,
    onClickShowWebView: (String) -> Unit,
    onClickDownload: (String) -> Unit,
) {
    val context = LocalContext.current
    // If fileNameFromUrl or the encoding throws, the name stays empty and the cache file is named
    // by the date prefix alone.
    var encodedName = ""
    try {
        // The hash part keeps two URLs that share a file name from sharing one cache file, and
        // encoding turns characters such as slashes and spaces into escapes so they cannot change
        // the path.
        encodedName = url.hashCode().toString() + "_" + URLEncoder.encode(url.fileNameFromUrl(), "UTF-8")
    } catch (e: Exception) {
    }
    // Cached copy is keyed by today's date plus a hash of the URL and the encoded file name
    val file = File(
        context.cacheDir,
        DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now()) + encodedName,
    )
    // remember keeps this flag across recompositions, and it is the only state the loading
    // callbacks use to report back to this composable.
    val loadFailed = remember { mutableStateOf(false) }
    // Clears an earlier failure when the URL changes, so a new URL gets a fresh load attempt
    // instead of showing FailView.
    LaunchedEffect(url) {
        loadFailed.value = false
    }
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        if (loadFailed.value) {
            FailView(
                modifier = Modifier.align(Alignment.Center),
                onOpenInViewer = { openInViewer(url, onClickShowWebView) },
                onDownload = { invokeCallback(onClickDownload, url) },
            )
        } else {
            // update runs after the view is created and may run again on later recompositions, and
            // each run starts loadPdf again for the current file.
            AndroidView(
                factory = ::createPdfView,
                modifier = Modifier.fillMaxSize(),
                update = { view -> loadPdf(file, context, url, loadFailed, view) },
            )
        }
    }
}

@Composable
fun FailView(
    modifier: Modifier = Modifier,
    onOpenInViewer: () -> Unit,
    onDownload: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative for accessibility services.
        Image(
            painter = painterResource(id = Clip.loadFailedIcon),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            text = stringResource(id = Owner.loadFailedMessage),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.messageText,
        )
        Spacer(modifier = Modifier.height(13.dp))
        // Padding comes after the clickable modifier, so the touch area covers the padded space
        // around the text as well as the text.
        Text(
            text = stringResource(id = Owner.openWithViewer),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .background(
                    AppTheme.colors.buttonBackground,
                    RoundedCornerShape(8.dp),
                )
                .roundedClickable(8.dp, onClick = onOpenInViewer)
                .padding(horizontal = 22.dp, vertical = 12.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.buttonText,
        )
        Spacer(modifier = Modifier.height(13.dp))
        Text(
            text = stringResource(id = Owner.download),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .background(
                    AppTheme.colors.buttonBackground,
                    RoundedCornerShape(8.dp),
                )
                .roundedClickable(8.dp, onClick = onDownload)
                .padding(horizontal = 22.dp, vertical = 12.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.buttonText,
        )
    }
}

/**
 * The view fills its parent in both dimensions.
 */
fun createPdfView(context: Context): PDFView = PDFView(context, null).apply {
    // The null second argument is the attribute set, because the view is built in code rather than
    // inflated from XML.
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

// Shows the cached file if present, otherwise downloads it first
fun loadPdf(
    file: File,
    context: Context,
    url: String,
    loadFailed: MutableState<Boolean>,
    view: PDFView,
) {
    // A file left by an earlier download on the same day is shown without going to the network.
    if (file.exists()) {
        showPdf(view, file) { loadFailed.value = true }
    } else {
        // Ion writes the response body to the cache file path and then calls back with either the
        // file or an exception.
        Ion.with(context).load(url).write(file)
            .setCallback { e, result -> onDownloaded(view, loadFailed, e, result) }
    }
}

/**
 * On a download error the stack trace is printed and loadFailed is set, so the fallback view
 * appears.
 */
fun onDownloaded(view: PDFView, loadFailed: MutableState<Boolean>, e: Exception?, result: File?) {
    if (e == null) {
        // Here result is expected to be non-null, and !! would throw if it were null.
        showPdf(view, result!!) { loadFailed.value = true }
        return
    }
    e.printStackTrace()
    loadFailed.value = true
}

/**
 * Pages are spaced 2 dp apart, converted to pixels. Errors the viewer reports later go through
 * onError to onFailure, while exceptions thrown while building the request are caught here and
 * leave loadFailed unchanged.
 */
fun showPdf(view: PDFView, file: File, onFailure: () -> Unit) {
    try {
        view.fromFile(file)
            .spacing(2.0f.dpToPx())
            .onPageScroll { page, offset -> onPageScrolled(page, offset) }
            .onError { e -> onLoadError(onFailure, e) }
            .load()
    } catch (e: Exception) {
    }
}

/**
 * Form-encoding the whole source URL keeps its own ? and & characters inside the single url query
 * parameter of the viewer link.
 */
fun openInGoogleViewer(url: String, onOpen: (String) -> Unit) {
    val spaceEscaped = url.replace(" ", "%20")
    try {
        val encoded = URLEncoder.encode(spaceEscaped, "UTF-8")
        val viewerUrl = String.format(
            "http://drive.google.com/viewerng/viewer?embedded=true&url=%s",
            encoded,
        )
        onOpen(viewerUrl)
    } catch (e: UnsupportedEncodingException) {
        // When encoding throws, the error is only logged and onOpen is not called.
        e.printStackTrace()
    }
}

/**
 * FailView's open action goes through this wrapper, so the viewer service can be swapped in one
 * place.
 */
fun openInViewer(url: String, onOpen: (String) -> Unit) = openInGoogleViewer(url, onOpen)

fun invokeCallback(callback: (String) -> Unit, url: String) = callback(url)

fun onPageScrolled(page: Int, offset: Float) = Unit

/**
 * The throwable is dropped, so callers learn only that a failure happened.
 */
fun onLoadError(onFailure: () -> Unit, e: Throwable) = onFailure()
