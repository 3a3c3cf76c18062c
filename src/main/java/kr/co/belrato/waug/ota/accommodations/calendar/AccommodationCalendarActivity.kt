/*
 * Lets the user pick a stay range and returns it to the caller as an activity result. The caller
 * launches it through start with both dates. The activity reads those dates lazily from its intent
 * and opens the date screen with them. When the user selects, it puts the chosen dates under the
 * same extra keys with RESULT_OK and then finishes. Leaving through onFinish sets no result.
 */
package kr.co.belrato.waug.ota.accommodations.calendar

import accommodation.selectDate.AccommodationSelectDateScreen as SelectDateScreen
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.base.AppBaseActivity
import java.time.LocalDate
import waug.bases.extensions.setWaugContent

class AccommodationCalendarActivity : AppBaseActivity() {
    /**
     * On API 33 and above the typed getSerializableExtra is used. Older versions use the untyped
     * call with a safe cast, so a missing or mistyped extra gives null instead of throwing.
     */
    private val checkInDate by lazy {
        intent.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra("checkInDate", LocalDate::class.java)
            } else {
                it.getSerializableExtra("checkInDate") as? LocalDate
            }
        }
    }

    private val checkOutDate by lazy {
        intent.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra("checkOutDate", LocalDate::class.java)
            } else {
                it.getSerializableExtra("checkOutDate") as? LocalDate
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            // Local copies let the null checks below smart-cast, which Kotlin does not allow on
            // delegated lazy properties.
            val checkIn = checkInDate
            val checkOut = checkOutDate

            // Nothing is shown unless both dates were passed in
            if (checkIn != null && checkOut != null) {
                SelectDateScreen(
                    checkInDate = checkIn,
                    checkOutDate = checkOut,
                    onFinish = ::finish,
                    onClickSelect = { startDate, endDate ->
                        Intent().apply {
                            // These keys match the ones start writes, so the caller reads the
                            // result under the same names it launched with.
                            putExtra("checkInDate", startDate)
                            putExtra("checkOutDate", endDate)
                            setResult(Activity.RESULT_OK, this)
                        }
                        finish()
                    },
                )
            }
        }
    }

    companion object {
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, checkInDate: LocalDate, checkOutDate: LocalDate) {
            Intent(context, AccommodationCalendarActivity::class.java).apply {
                putExtra("checkInDate", checkInDate)
                putExtra("checkOutDate", checkOutDate)
                launcher.launch(this)
            }
        }
    }
}
