/*
 * Routes a deep link by its URI path: subclasses register regex keys with handlers, and resolve
 * tries each key whose pattern is found in the path until one handler returns Handled.
 */
package deeplink

import android.content.Context
import android.net.Uri
import java.util.regex.Pattern
import kr.co.belrato.waug.landings.DeepLinkLandingActivity

abstract class DeepLinkHandler(val context: Context, val uri: Uri) {

    private val handlers: HashMap<String, () -> DeepLinkLandingActivity.LandingResult> = HashMap()

    init {
        // Runs during base construction, so subclass properties are not yet initialized when
        // registerHandlers executes.
        registerHandlers(context, uri)
    }

    abstract fun registerHandlers(context: Context, uri: Uri)

    fun registerHandler(key: String, handler: () -> DeepLinkLandingActivity.LandingResult) {
        handlers[key] = handler
    }

    fun resolve()
            : DeepLinkLandingActivity.LandingResult {
        val path = uri.path ?: ""
        // HashMap gives no fixed key order, so among several matching keys which runs first is
        // unspecified; a NotHandled result moves on.
        for (key in handlers.keys) {
            if (Pattern.compile(key).matcher(path).find()) {
                val result =
                    handlers[key]?.invoke() ?: DeepLinkLandingActivity.LandingResult.NotHandled
                if (result == DeepLinkLandingActivity.LandingResult.Handled) {
                    return result
                }
            }
        }

        return DeepLinkLandingActivity.LandingResult.NotHandled
    }

    fun String.parseLongOrDefault(default: Long? = null) = kotlin.runCatching {
        this.toLong()
    }.getOrElse {
        default
    }
}
