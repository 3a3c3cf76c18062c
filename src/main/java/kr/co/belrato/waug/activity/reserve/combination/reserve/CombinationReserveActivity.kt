/*
 * Opens a Compose reservation screen for a CombinationReserveParameter supplied by the caller and
 * returns the reserve parameter the screen produces as an activity result. Callers use start,
 * which stores the parameter under the "parameter" extra and launches through an
 * ActivityResultLauncher, so the result reaches that launcher's callback. onCreate reads the same
 * key back and closes at once if it is missing or of another type.
 */
package kr.co.belrato.waug.activity.reserve.combination.reserve

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.toast
import app.reserve.combination.CombinationReserveScreen
import reserve.CombinationReserveParameter
import waug.bases.extensions.setWaugContent

class CombinationReserveActivity : CombinationReserveBaseActivity() {

    companion object {
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            parameter: CombinationReserveParameter,
        ) {
            val intent = Intent(context, CombinationReserveActivity::class.java)
            // The key "parameter" must match the one read in onCreate, or the activity finishes
            // immediately.
            intent.putExtra("parameter", parameter)
            launcher.launch(intent)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 33 and above the typed overload is used. Older versions use the deprecated
        // untyped call, hence the Suppress annotation, and a safe cast, so a wrong type gives null
        // instead of throwing.
        val parameter =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getSerializableExtra("parameter", CombinationReserveParameter::class.java)
            else intent.getSerializableExtra("parameter") as? CombinationReserveParameter

        if (parameter == null) {
            finish()
            return
        }

        setWaugContent {
            // setResult only records RESULT_OK with "reserveParameter" and does not finish the
            // activity. The result is delivered when onFinish or the user closes the screen; if it
            // is never called, the caller gets the default canceled result.
            CombinationReserveScreen(
                parameter = parameter,
                onFinish = {
                    finish()
                },
                setResult = { reserveParameter ->
                    val intent = Intent()
                    intent.putExtra("reserveParameter", reserveParameter)
                    setResult(RESULT_OK, intent)
                },
                showToast = {
                    toast(it)
                }
            )
        }
    }
}
