package kr.co.belrato.waug.pdf

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * One page of a document that is neither a PDF nor an image: the page at [ARG_URL] in a web view.
 * A download the page starts is handed to [onDownload], or to the [PagePdfActivity] host once the
 * system has recreated the fragment without it.
 */
class BaseWebviewFragment : Fragment() {

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title"

        fun newInstance(url: String, title: String, onDownload: (String) -> Unit) = BaseWebviewFragment().apply {
            arguments = bundleOf(ARG_URL to url, ARG_TITLE to title)
            this.onDownload = onDownload
        }
    }

    private var onDownload: ((String) -> Unit)? = null

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            webViewClient = WebViewClient()
            setDownloadListener { url, _, _, _, _ -> onDownload?.invoke(url) ?: (activity as? PagePdfActivity)?.startDownloadIfNeeded(url) }
            webView = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) webView?.loadUrl(requireArguments().getString(ARG_URL).orEmpty())
        else webView?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
