/*
 * Hosts the traveler-class screen in a bare activity. Callers open it through the companion's
 * start with any Context, and onCreate sets content whose onFinish callback closes the activity.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.travelerClass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setWaugContent
import travelerclass.WeldaLorPassTravelerClassScreen

class WeldaLorPassTravelerClassActivity : AppBaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, WeldaLorPassTravelerClassActivity::class.java)
            // The new-task flag lets start be called from a non-activity Context, such as an
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            WeldaLorPassTravelerClassScreen(
                onFinish = {
                    finish()
                }
            )
        }
    }
}
