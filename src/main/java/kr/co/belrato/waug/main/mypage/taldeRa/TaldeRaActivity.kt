/*
 * Hosts the TaldeRaScreen composable and gives it a callback that finishes this activity; callers
 * open it through start.
 */
package kr.co.belrato.waug.main.mypage.taldeRa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.remember
import app.base.AppBaseActivity
import waug.bases.extensions.setWaugContent
import app.taldera.TaldeRaScreen

class TaldeRaActivity : AppBaseActivity() {

    companion object {
        fun start(context: Context) {
            Intent(context, TaldeRaActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            // Keyed on this activity, remember reuses one finish action across recompositions
            // instead of building a new one each time.
            TaldeRaScreen(
                onFinish = remember(this) { TaldeRaActivityFinishAction(this) }
            )
        }
    }
}
