/*
 * Intercepts link navigation in a WebView and sends each link to one of two callbacks by its URL.
 * Links on one fixed host go to the download callback, and links whose file name ends in pdf or a
 * common image extension go to the PDF viewer callback. Any other link falls back to the default
 * WebViewClient decision. Returning true tells the WebView not to navigate itself.
 */
package pdfviewer2

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.booking.util.fileExtension
import app.booking.util.fileNameFromUrl
import java.util.Locale

internal class PdfLinkWebViewClient(
    private val onClickDownload: (url: String) -> Unit,
    private val startPDFViewer: (url: String) -> Unit,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        // Without a request there is no URL to inspect, so the default decision is returned.
        request ?: return super.shouldOverrideUrlLoading(view, request as WebResourceRequest?)

        val uri: Uri = request.url ?: return super.shouldOverrideUrlLoading(view, request)
        val url = uri.toString()

        val fileName = url.fileNameFromUrl()

        // Links on this host are handed off as downloads
        if (url.contains("zowoyoo.com")) {
            onClickDownload(url)
            return true
        }

        // The extension is lowercased with the root locale, so a name like REPORT.PDF still
        // matches the pdf case.
        return when (fileName.fileExtension().lowercase(Locale.ROOT)) {
            "pdf" -> {
                startPDFViewer(url)
                true
            }
            "png", "jpg", "jpeg", "gif", "bmp", "tiff", "webp" -> {
                // Image links take the same path as PDFs and open through startPDFViewer.
                startPDFViewer(url)
                true
            }
            else -> super.shouldOverrideUrlLoading(view, request)
        }
    }
}
