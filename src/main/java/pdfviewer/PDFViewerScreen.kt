/*
 * Shows one file from a list of URLs at a time, inside a scaffold with a titled toolbar. A
 * remembered index picks the current URL, and both the toolbar's download icon and the content
 * area read that URL. The content area chooses an image, PDF or web view by the URL's file
 * extension. When the list holds more than one URL, left and right arrows step the index and a
 * counter shows the position. The close, download and open-PDF-viewer callbacks are handed
 * straight to the toolbar and the child views.
 */
package pdfviewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.ui.collapse.AppLayoutScaffold
import image.NetworkImage
import app.ui.edgetoedge.rippleClickable
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable
import app.booking.util.fileExtension
import app.booking.util.fileNameFromUrl as fileName
import pdfviewer2.PDFTypeView
import pdfviewer2.WebViewTypeView
import app.typography.AppTheme
import toolbar.ToolbarView
import app.res2.DrawableResources as ToolbarNavigationIcon
import java.util.Locale

@Composable
fun PDFViewerScreen(
    modifier: Modifier = Modifier,
    title: String,
    urlList: List<String>,
    onFinish: () -> Unit,
    onClickDownload: (String) -> Unit,
    startPDFViewer: (String) -> Unit,
) {
    // Zero-based position in urlList. It stays within 0..urlList.size - 1 because each arrow is
    // drawn only when a step in its direction is possible.
    var index by remember { mutableIntStateOf(0) }
    // Keyed on index, so a change of index recomputes url from urlList. urlList must not be empty,
    // since the first composition reads urlList[0].
    var url by remember(index) { mutableStateOf(value = urlList[index]) }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                modifier = Modifier.zIndex(10f),
                title = title,
                navigationIcon = ToolbarNavigationIcon.Back,
                onBack = onFinish,
            ) {
                // The download icon sends whichever URL is shown now, so after paging it passes
                // the new entry's URL rather than the first one.
                Image(
                    painter = painterResource(R.drawable.download),
                    contentDescription = null,
                    modifier = Modifier.rippleClickable(CircleShape) { onClickDownload(url) },
                )
            }
        }
    ) {
        // The extension is lowercased with Locale.ROOT, so ".../Photo.JPG" matches "jpg" whatever
        // the device locale is. Any extension not listed, including none at all, falls through to
        // the web view.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // Pick the viewer by the file extension of the current URL
            when (url.fileName().fileExtension().lowercase(Locale.ROOT)) {
                "bmp", "gif", "jpg", "png", "jpeg", "tiff", "webp" -> NetworkImage(
                    url = url,
                    modifier = Modifier
                        .zoomable(rememberZoomState())
                        .fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )

                "pdf" -> PDFTypeView(url = url, onClickShowWebView = startPDFViewer, onClickDownload = onClickDownload)

                else -> WebViewTypeView(url = url, onClickDownload = onClickDownload, startPDFViewer = startPDFViewer)
            }

            // Paging controls appear only when there are two or more URLs; a single URL shows just
            // the viewer.
            if (urlList.size > 1) {
                // With three URLs, index 0 shows only the right arrow, index 1 shows both arrows,
                // and index 2 shows only the left arrow.
                if (index > 0) {
                    Image(
                        painter = painterResource(R.drawable.arrow_left),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .then(
                                if (index == 0) Modifier
                                else Modifier.rippleClickable(CircleShape) { index -= 1 }
                            ),
                    )
                }
                if (index < urlList.size - 1) {
                    Image(
                        painter = painterResource(R.drawable.arrow_right),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .then(
                                if (index == urlList.size - 1) Modifier
                                else Modifier.rippleClickable(CircleShape) { index += 1 }
                            ),
                    )
                }
                // The counter is one-based and sits over the content at the bottom: index 1 of
                // three URLs reads "2 / 3".
                Text(
                    text = "${index + 1} / ${urlList.size}",
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 10.dp)
                        .background(AppTheme.colors.overlay, RoundedCornerShape(4.dp))
                        .padding(5.dp),
                    color = AppTheme.colors.onOverlay,
                    style = AppTheme.typography.caption,
                )
            }
        }
    }
}
