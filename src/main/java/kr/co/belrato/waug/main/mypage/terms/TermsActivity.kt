/*
 * Hosts the terms screen and routes its callbacks: finishing closes this activity, image taps open
 * a zoomable viewer, and links go to the URL router. Every companion entry point ends either here
 * or in the privacy agreement activity.
 */
package kr.co.belrato.waug.main.mypage.terms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.remember
import app.base.AppBaseActivity
import kr.co.belrato.waug.auth.personalInformationAgreement.PersonalInformationAgreementActivity
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import app.navigation.UrlRouter
import app.myPage.terms.TermsScreen

class TermsActivity : AppBaseActivity() {

    companion object {
        fun start(context: Context) {
            Intent(context, TermsActivity::class.java).apply {
                // NEW_TASK lets callers start this from a non-activity context such as the
                // application.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }

        /** With [isPrivacy] the privacy policy screen opens instead of the terms. */
        fun start(context: Context, isPrivacy: Boolean) {
            // So open(context) with its false default lands here, while open(context, true) never
            // creates a TermsActivity.
            if (isPrivacy) PersonalInformationAgreementActivity.launch(context) else start(context)
        }

        /** Same as [start]. */
        fun open(context: Context, isPrivacy: Boolean = false) = start(context, isPrivacy)

        /** Same as [start]. */
        fun launch(context: Context) = start(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            // Keyed on this activity, recompositions reuse one finish action.
            TermsScreen(
                onFinish = remember(this@TermsActivity) { TermsActivityFinishAction(this@TermsActivity) },
                onShowImage = { imageUrl -> ZoomableImageActivity.start(this@TermsActivity, imageUrl) },
                handleLink = { linkUrl -> UrlRouter.routeUrl(this@TermsActivity, linkUrl) }
            )
        }
    }
}
