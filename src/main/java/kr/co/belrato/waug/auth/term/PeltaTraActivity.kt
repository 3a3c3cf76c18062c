/*
 * Shows PeltaTraScreen as its whole content, and the screen's onFinish closes this activity.
 */
package kr.co.belrato.waug.auth.term

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setWaugContent
import peltatra.PeltaTraScreen

class PeltaTraActivity : AppBaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PeltaTraActivity::class.java)
            // NEW_TASK allows start to be called with any Context, including one that is not an
            // Activity, since startActivity from a non-Activity context requires this flag.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /** Same as [start]. */
        fun launch(context: Context) = start(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWaugContent {
            PeltaTraScreen(onFinish = this@PeltaTraActivity::finish)
        }
    }
}
