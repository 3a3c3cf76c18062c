/*
 * Lists the banners for one banner code and closes at once when that code is missing or empty.
 * Each banner tap passes its link to UrlRouter.instance, using the Compose local context.
 */
package kr.co.belrato.waug.main.banners

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.navigation.UrlRouter
import banners.BannersScreen
import waug.bases.extensions.setWaugContent

class BannersActivity : BannersBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bannerCode = intent.getStringExtra("bannerCode")
        // isNullOrEmpty also smart-casts bannerCode to a non-null String for the screen below.
        if (bannerCode.isNullOrEmpty()) {
            finish()
            return
        }
        setWaugContent {
            // LocalContext can only be read inside composition, so it is read here and captured by
            // the click lambda.
            val context = androidx.compose.ui.platform.LocalContext.current
            BannersScreen(
                bannerCode = bannerCode,
                onFinish = { finish() },
                onClickBanner = { link ->
                    UrlRouter.instance.routeUrl(context, link)
                }
            )
        }
    }

    companion object {
        fun start(
            context: Context,
            bannerCode: String
        ) {
            val intent = Intent(context, BannersActivity::class.java).apply {
                putExtra("bannerCode", bannerCode)
                // CLEAR_TOP brings an instance already in the task to the top and closes the
                // activities above it.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }
}
