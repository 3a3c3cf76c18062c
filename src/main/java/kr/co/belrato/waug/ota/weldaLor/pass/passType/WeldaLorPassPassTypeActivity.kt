/*
 * Opens the pass-type screen in its own activity: callers use start, and the screen ends the
 * activity through its onFinish callback.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.passType

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setAppContent
import app.mivevan.passtype.WeldaLorPassPassTypeScreen

class WeldaLorPassPassTypeActivity : AppBaseActivity() {
    companion object {
        fun start(
            context: Context,
        ) {
            val intent = Intent(context, WeldaLorPassPassTypeActivity::class.java)
            // NEW_TASK allows start to be called from a non-activity Context, such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppContent {
            WeldaLorPassPassTypeScreen(onFinish = ::finish
            )
        }
    }
}
