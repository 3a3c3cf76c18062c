package payment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The card issuer's 3D Secure page in a full-screen dialog. The page ends by returning to the
 * shop with PaRes and MD as query parameters: the first such address goes to
 * [Listener.onSuccess] (either may be missing) and closes the dialog; closing it any other way is
 * [Listener.onCancel].
 */
class ThreeDSDialog : DialogFragment() {

    interface Listener {
        fun onSuccess(paRes: String?, md: String?)
        fun onCancel()
    }

    companion object {
        private const val TAG = "ThreeDSDialog"
        private const val ARGUMENT_ISSUER_URL = "issuerUrl"

        fun show(fragmentManager: FragmentManager, issuerUrl: String, listener: Listener) {
            ThreeDSDialog().apply {
                arguments = bundleOf(ARGUMENT_ISSUER_URL to issuerUrl)
                this.listener = listener
            }.show(fragmentManager, TAG)
        }
    }

    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        // A dialog restored without its caller has nobody to answer: it closes at once.
        if (listener == null) dismissAllowingStateLoss()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = WebView(inflater.context).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url ?: return false
                val paRes = uri.getQueryParameter("PaRes")
                val md = uri.getQueryParameter("MD")
                if (paRes == null && md == null) return false
                // Answered once; the listener is cleared so the dismiss below is no cancel.
                listener?.onSuccess(paRes, md)
                listener = null
                dismissAllowingStateLoss()
                return true
            }
        }
        arguments?.getString(ARGUMENT_ISSUER_URL)?.let { loadUrl(it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onCancel()
        listener = null
    }
}
