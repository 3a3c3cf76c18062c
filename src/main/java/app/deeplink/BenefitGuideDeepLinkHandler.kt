/*
 * Opens a web view on the benefit guide page in the device's language, with a title taken from a
 * string resource, and always reports Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import app.di2.MessageStrings
import deeplink.DeepLinkHandler
import java.util.Locale
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.webView.WebViewActivity

class BenefitGuideDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { openBenefitGuide(context) }
    }

    companion object {
        private fun openBenefitGuide(context: Context): LandingResult = LandingResult.Handled.also {
            // The language part of the path comes from Locale.getDefault(), so a Korean locale
            // gives ko regardless of the link. The also block starts the screen before Handled is
            // returned.
            WebViewActivity.startForUrl(
                context,
                "https://www.travel.example/${Locale.getDefault().language}/benefit-guide?waugApp=true",
                context.getString(MessageStrings.benefitGuideTitle)
            )
        }
    }
}
