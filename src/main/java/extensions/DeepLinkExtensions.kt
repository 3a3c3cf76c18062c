package extensions

import android.content.Context
import app.navigation.UrlRouter

/** Opens [link] through the app's router, then reports it handled with [onHandled]. */
fun Context.handleDeepLink(link: String, onHandled: () -> Unit) {
    UrlRouter.routeUrl(this, link)
    onHandled()
}
