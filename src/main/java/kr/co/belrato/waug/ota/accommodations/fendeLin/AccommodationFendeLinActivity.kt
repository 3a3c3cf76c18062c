/*
 * Activity that takes an adult count and a list of child values from its caller, shows the
 * guest-selection screen seeded with them, and returns the edited values as the activity result.
 * launch packs both into the intent, the lazy properties read them back on first use in onCreate,
 * and the screen's setResult callback writes them under the same keys with RESULT_OK.
 */
package kr.co.belrato.waug.ota.accommodations.fendeLin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.base.AppBaseActivity
import waug.bases.extensions.setAppContent
import fendelin.AccommodationFendeLinScreen as SelectGuestInfoScreen
import app.booking.util.ListCodec

class AccommodationFendeLinActivity : AppBaseActivity() {

    companion object {
        /**
         * 액티비티 실행
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            adultCount: Int,
            children: List<Int>
        ) {
            val intent = Intent(context, AccommodationFendeLinActivity::class.java).apply {
                putExtra("adultCount", adultCount)
                // The list is read back by the children property through getIntegerArrayListExtra
                // under this key.
                putExtra("children", ListCodec.toArrayList(children))
            }
            launcher.launch(intent)
        }
    }

    private val adultCount: Int by lazy {
        // Falls back to 2 adults when the caller passed no count.
        intent.getIntExtra("adultCount", 2)
    }

    private val children: ArrayList<Int> by lazy {
        // A missing list becomes an empty list, so the screen never receives null.
        intent.getIntegerArrayListExtra("children") ?: arrayListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAppContent {
            // The screen may call setResult several times, and each call replaces the previous
            // result, so the caller gets the values from the last call before finish.
            SelectGuestInfoScreen(
                adultCount = adultCount,
                initChildren = children,
                onFinish = ::finish,
                setResult = { adultCount, children ->
                    val intent = Intent().apply {
                        // Uses the same keys and list form as launch. The result is delivered
                        // only when the activity finishes.
                        putExtra("adultCount", adultCount)
                        putExtra("children", ListCodec.toArrayList(children))
                    }
                    setResult(Activity.RESULT_OK, intent)
                }
            )
        }
    }
}
