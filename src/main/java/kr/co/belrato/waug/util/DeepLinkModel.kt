package kr.co.belrato.waug.util

import android.app.Activity
import android.net.Uri
import app.navigation.UrlRouter

/** A link the user tapped in a banner or notice, to be opened in the app. */
data class DeepLinkModel(val uri: Uri)

/** Opens a [DeepLinkModel] the way the app opens any link (see [UrlRouter.route]). */
object DeepLinkModelLauncher {
    /** A null model (no link) opens nothing. */
    fun launchActivity(activity: Activity, model: DeepLinkModel?) {
        model ?: return
        UrlRouter.route(activity, model.uri)
    }
}
