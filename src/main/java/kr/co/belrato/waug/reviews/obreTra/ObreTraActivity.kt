/*
 * Hosts ObreTraScreen in an activity started through an ActivityResultLauncher, so the caller's
 * registered result callback runs once the screen closes it. The screen's finish and toast actions
 * are bound directly to this activity.
 */
package kr.co.belrato.waug.reviews.obreTra

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.toast
import obreTra.ObreTraScreen
import waug.bases.extensions.setWaugContent as setBaseContent

class ObreTraActivity : ObreTraBaseActivity() {

    companion object {
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, ObreTraActivity::class.java)
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setBaseContent {
            ObreTraScreen(
                onFinish = ::finish,
                handleToastMessage = this::toast
            )
        }
    }
}
