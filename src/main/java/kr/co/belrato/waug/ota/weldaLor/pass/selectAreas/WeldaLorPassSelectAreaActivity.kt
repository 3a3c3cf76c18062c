/*
 * Lets the user choose a country area and returns it to the caller as an activity result. start
 * launches through the caller's ActivityResultLauncher, and that launcher's callback gets
 * RESULT_OK with the country's code and label when one is tapped.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.selectAreas

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import waug.bases.extensions.setAppContent
import app.rail.area.WeldaLorPassSelectAreaScreen as railEuropePassSelectAreaScreen
import app.booking.util.toast

class WeldaLorPassSelectAreaActivity : PassSelectAreasActivityBase() {
    companion object {
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>
        ) {
            launcher.launch(Intent(context, WeldaLorPassSelectAreaActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppContent {
            railEuropePassSelectAreaScreen(
                onFinish = ::finish,
                showToast = { msg -> toast(msg) },
                onClickCountry = { code, label ->
                    val resultIntent = Intent().apply {
                        putExtra("code", code)
                        putExtra("label", label)
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            )
        }
    }
}
