/*
 * Opens the cart screen for any link sent to this handler, ignoring its path and query, and always
 * reports Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.mypage.cart.CartActivity

class CartDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { openCart(context) }
    }

    companion object {
        private fun openCart(context: Context): LandingResult {
            CartActivity.start(context)

            return LandingResult.Handled
        }
    }
}
