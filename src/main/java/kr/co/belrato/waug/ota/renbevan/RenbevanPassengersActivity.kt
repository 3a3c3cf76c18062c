/*
 * Lets the user set adult and children counts in a screen launched for a result, and returns the
 * new counts to the caller on confirm. The same keys carry the counts in and out, so the caller
 * writes and reads one pair of names.
 */
package kr.co.belrato.waug.ota.renbevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.toast
import renbevan.passengers.RenbevanPassengersScreen
import waug.bases.extensions.setWaugContent

class RenbevanPassengersActivity : RenbevanPassengersActivityBase() {
    companion object Starter {
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            adult: Int,
            children: Int
        ) {
            val intent = Intent(context, RenbevanPassengersActivity::class.java).apply {
                putExtra("adult", adult)
                putExtra("children", children)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras give one adult and no children, the same defaults the seat selection
        // activity uses.
        val adult = intent.getIntExtra("adult", 1)
        val children = intent.getIntExtra("children", 0)
        setWaugContent {
            RenbevanPassengersScreen(
                firstCount = adult,
                secondCount = children,
                onFinish = ::finish,
                onClickButton = { a, c -> finishWithResult(a, c) },
                handleToastMassage = { showMessage(it) }
            )
        }
    }

    private fun finishWithResult(adult: Int, children: Int) {
        val intent = Intent().apply {
            putExtra("adult", adult)
            putExtra("children", children)
        }
        // The result is set before finish so the launcher gets RESULT_OK with both counts. Leaving
        // through onFinish sets no result, so the caller gets RESULT_CANCELED and no counts.
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun showMessage(message: String) {
        toast(message)
    }
}
