/*
 * Shows the rental car FAQ screen in its own activity. The launcher passes no extras and only adds
 * the new-task flag, and the screen's finish callback closes the activity.
 */
package kr.co.belrato.waug.ota.rentalcar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setWaugContent
import app.rentalcar.faq.RentalCarFaqScreen

class RentalCarFaqActivity : AppBaseActivity() {

    companion object RentalCarFaqLauncher {

        fun start(context: Context) {
            Intent(context, RentalCarFaqActivity::class.java).apply {
                // With this flag, start can be called from a context that is not an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { context.startActivity(it) }
        }
    }

    // ============================================================
    //                       Overrides
    // ============================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            RentalCarFaqScreen(onFinish = this::finish)
        }
    }
}
