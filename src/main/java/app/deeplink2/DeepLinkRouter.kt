package app.deeplink2

import android.net.Uri
import java.util.LinkedHashMap

typealias RegExpHandler = (MatchResult) -> String?

abstract class DeepLinkRouter(
    private val uri: Uri
) {
    // Insertion order decides which pattern is tried first; registering an existing key again
    // replaces its handler but keeps its original position.
    private val handlers = LinkedHashMap<String, RegExpHandler>()

    fun registerHandler(key: String, handler: RegExpHandler) {
        handlers[key] = handler
    }

    fun buildAppUri(handle: Uri.Builder.() -> Unit): String {
        val builder = Uri.Builder().scheme(APP_NAME)
        builder.handle()
        return builder.build().toString()
    }

    fun Uri.buildUriFrom(handle: Uri.Builder.() -> Unit): String {
        val builder = this.buildUpon()
        builder.handle()
        return builder.build().toString()
    }

    /** The app link built from [appUri] by [handle]. */
    fun handleAndReturn(appUri: Uri, handle: Uri.Builder.() -> Unit): String = appUri.buildUriFrom(handle)

    // Keys are regex patterns; the first one found in the URI selects the handler.
    fun dispatch(): String? {
        for (key in handlers.keys) {
            // find matches anywhere in the URI string, not the whole string, so an earlier, looser
            // pattern can shadow a later one.
            val match = Regex(key).find(uri.toString()) ?: continue
            // A handler returning null still ends dispatch; later patterns are not tried.
            return handlers[key]?.invoke(match)
        }
        return null
    }

    // Any failure, including blank or overflowing text, returns the default.
    protected fun String.parseLongOrDefault(default: Long? = null) = try {
        this.toLong()
    } catch (e: Throwable) {
        default
    }

    protected fun parseLongOrNull(text: String): Long? = text.parseLongOrDefault()

    protected fun parseLongOrDefault(text: String): Long? = text.parseLongOrDefault()

    /** An app link of this app's scheme, built by [handle]. */
    fun createWaugUriAndReturn(handle: Uri.Builder.() -> Unit): String = buildAppUri(handle)

    companion object {
        private const val APP_NAME = "waugapp"
    }
}
