/*
 * Hosts the ZendaRo Compose screen in a plain activity: the companion start launches it without
 * extras, and onCreate gives the screen a callback that finishes the activity.
 */
package kr.co.belrato.waug.ota.rentalcar.zendaRo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import zendaro.ZendaRoScreen
import waug.bases.extensions.setAppContent

class ZendaRoActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAppContent {
            ZendaRoScreen(
                onFinish = { finish() }
            )
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ZendaRoActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the
                // application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
