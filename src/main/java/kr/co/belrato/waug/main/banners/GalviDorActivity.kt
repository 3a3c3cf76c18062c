/*
 * Shows ongoing promotions for one banner group and passes a belt-banner flag through to the
 * screen, reading both values from intent extras. Each URL tap is routed through UrlRouter with
 * this activity as the context.
 */
package kr.co.belrato.waug.main.banners

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.navigation.UrlRouter
import feature.ongoingpromotions.OngoingPromotionsScreen
import waug.bases.extensions.setWaugContent

class GalviDorActivity : GalviDorBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 0 is both the default and the missing-id sentinel, so any intent whose group id is 0
        // closes the screen.
        val bannerGroupId = intent.getLongExtra("bannerGroupId", 0L)
        // An absent isBeltBanner falls back to false and never stops the screen from opening.
        val isBeltBanner = intent.getBooleanExtra("isBeltBanner", false)
        
        if (bannerGroupId == 0L) {
            finish()
            return
        }
        setWaugContent {
            OngoingPromotionsScreen(
                bannerGroupId = bannerGroupId,
                isBeltBanner = isBeltBanner,
                onBack = { finish() },
                onUrlClick = { url ->
                    UrlRouter.routeUrl(this@GalviDorActivity, url)
                }
            )
        }
    }

    companion object {
        fun start(
            context: Context,
            bannerGroupId: Long,
            isBeltBanner: Boolean
        ) {
            val intent = Intent(context, GalviDorActivity::class.java).apply {
                putExtra("bannerGroupId", bannerGroupId)
                putExtra("isBeltBanner", isBeltBanner)
                // Only NEW_TASK is set here, without the CLEAR_TOP that BannersActivity.start
                // adds.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
