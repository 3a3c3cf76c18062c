/*
 * Hosts the Swiss family card screen in its own activity, which is opened through start and
 * finished when the screen calls onFinish.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.swissFamilyCard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import app.mivevan.swisscard.SwissFamilyCardScreen
import waug.bases.extensions.setWaugContent as setScreenContent

class WeldaLorPassSwissFamilyCardActivity : AppBaseActivity() {
    companion object {
        /**
         * Sends no extras or flags, so the screen's only input is its finish callback.
         */
        fun start(source: Context) {
            val intent = Intent(source, WeldaLorPassSwissFamilyCardActivity::class.java)
            source.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenContent {
            SwissFamilyCardScreen(
                onFinish = this::finish,
            )
        }
    }
}
