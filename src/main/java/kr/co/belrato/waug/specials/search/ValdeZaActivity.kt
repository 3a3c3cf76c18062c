/*
 * Opens a special page screen for the code passed in the intent, looked up in the remote config's
 * special page list. start() stores the code under the "specialCode" extra that onCreate reads
 * back, so both must use the same key. The found page is rendered by ValdeZaScreen, whose
 * callbacks close this activity, open the cart, or open an activity detail screen for an eno.
 */
package kr.co.belrato.waug.specials.search

import waug.bases.extensions.setWaugContent as setComposeContent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import app.remoteconfig.RemoteConfigRepository
import valdeza.ValdeZaScreen

class ValdeZaActivity : BaseValdeZaActivity() {
    companion object {
        fun start(context: Context, specialCode: String) {
            val intent = Intent(context, ValdeZaActivity::class.java)
            intent.putExtra("specialCode", specialCode)
            // FLAG_ACTIVITY_NEW_TASK lets start() be called with a Context that is not an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val specialCode = intent.getStringExtra("specialCode") ?: ""
        // find returns the first page whose specialCode equals the extra, or null when none
        // matches.
        val item = RemoteConfigRepository.getInstance().specialPageList.find { it.specialCode == specialCode }
        // A missing or unknown code closes the screen before any content is set, so
        // ValdeZaScreen always receives a non-null page.
        if (item == null) {
            finish()
            return
        }

        setComposeContent {
            ValdeZaScreen(
                specialPage = item,
                onFinish = this::finish,
                onClickCart = {
                    CartActivity.start(this)
                },
                onClickActivity = { eno ->
                    ActivityDetailActivity.launcher.start(this, eno)
                },
            )
        }
    }

}
