/*
 * Lets the user pick traveler counts and returns the choice to the caller. start launches through
 * an ActivityResultLauncher with an isPass flag and a traveler list as extras. onCreate reads
 * them, keeps only PassOfferBody.Traveler items and composes the screen. Selecting sets a
 * RESULT_OK result with the chosen list under the same travelers key, then finishes. The policy
 * action opens the pass sale policy screen.
 */
package kr.co.belrato.waug.ota.railEurope.selectTravelCount

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import kr.co.belrato.waug.ota.weldaLor.pass.salePolicy.WeldaLorPassSalePolicyActivity
import waug.bases.extensions.setAppContent
import app.weldalor.traveler.WeldaLorSelectTravelerCountScreen as TravelerCountScreen
import kr.co.belrato.waug.util.toArrayList

class WeldaLorSelectTravelerCountActivity : SelectTravelerCountActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Becomes the screen's enabled flag and is false when the extra is absent.
        val isPass = intent.getBooleanExtra("isPass", false)
        // A missing extra, or one that is not an ArrayList, falls back to an empty list.
        val travelers = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("travelers", java.util.ArrayList::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("travelers") as? java.util.ArrayList<*>
            }
            ) ?: arrayListOf<Any>()

        setAppContent {
            // filterIsInstance drops every element that is not a PassOfferBody.Traveler, so a list
            // of some other type reaches the screen empty.
            TravelerCountScreen(
                enabled = isPass,
                travelers = travelers.filterIsInstance<kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody.Traveler>(),
                onFinish = ::finish,
                onClickShowPolicy = { openPassSalePolicy(this) },
                onClickSelect = { selected -> finishWithTravelers(this, selected) },
            )
        }
    }

    private fun openPassSalePolicy(activity: WeldaLorSelectTravelerCountActivity) {
        WeldaLorPassSalePolicyActivity.start(activity)
    }

    /**
     * The result reuses the travelers key that start writes and onCreate reads.
     */
    private fun finishWithTravelers(activity: WeldaLorSelectTravelerCountActivity, travelers: List<*>) {
        val output = Intent().apply {
            putExtra("travelers", travelers.toArrayList())
        }
        activity.setResult(android.app.Activity.RESULT_OK, output)
        activity.finish()
    }

    companion object Companion {
        /**
         * Launching through the launcher rather than startActivity lets the result set in
         * finishWithTravelers reach the caller.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, isPass: Boolean, travelers: List<*>) {
            val intent = Intent(context, WeldaLorSelectTravelerCountActivity::class.java)
            intent.putExtra("isPass", isPass)
            intent.putExtra("travelers", travelers.toArrayList())
            launcher.launch(intent)
        }
    }
}
