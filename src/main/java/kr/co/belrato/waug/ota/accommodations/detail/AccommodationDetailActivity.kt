/*
 * Opens the accommodation detail screen for one stay search: an accommodation id, check-in and
 * check-out dates, an adult count and a list of children. start packs these into Intent extras
 * under string keys. onCreate reads the same keys back, so a key renamed on one side must be
 * renamed on the other. If the id or either date is missing, the activity closes itself. Otherwise
 * it hands the values to DetailContent to build the Compose UI.
 */
package kr.co.belrato.waug.ota.accommodations.detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import waug.bases.extensions.setWaugContent as setComposeContent
import java.time.LocalDate
import kr.co.belrato.waug.extensions.utils.toArrayList

class AccommodationDetailActivity : AccommodationDetailBaseActivity() {
    companion object {
        /**
         * The defaults give a one-night stay a week from today for two adults and no children. For
         * example, a call made on the 1st with no dates searches from the 8th to the 9th.
         */
        fun start(
            context: Context,
            accommodationId: Long,
            checkInDate: LocalDate = LocalDate.now().plusDays(7),
            checkOutDate: LocalDate = LocalDate.now().plusDays(8),
            adultCount: Int = 2,
            children: List<Int> = emptyList()
        ) {
            Intent(context, AccommodationDetailActivity::class.java).apply {
                putExtra("accommodationId", accommodationId)
                // LocalDate is Serializable, so it is stored as a Serializable extra, and onCreate
                // reads it back with getSerializableExtra.
                putExtra("checkInDate", checkInDate)
                putExtra("checkOutDate", checkOutDate)
                putExtra("adultCount", adultCount)
                // The list goes in as an ArrayList, the type onCreate reads back with
                // getIntegerArrayListExtra.
                putExtra("children", children.toArrayList())
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // context that is not an Activity, so start works from any Context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { context.startActivity(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1L marks a missing id; the check below closes the screen on it.
        val accommodationId = intent.getLongExtra("accommodationId", -1L)
        // From API 33 the typed getter is used. Older versions use the deprecated untyped getter
        // with a safe cast, so a missing or wrongly typed extra becomes null.
        val checkInDate: LocalDate? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("checkInDate", LocalDate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("checkInDate") as? LocalDate
        }
        val checkOutDate: LocalDate? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("checkOutDate", LocalDate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("checkOutDate") as? LocalDate
        }
        // The fallbacks here match start's defaults, so a missing guest count or child list never
        // closes the screen.
        val adultCount = intent.getIntExtra("adultCount", 2)
        val children = intent.getIntegerArrayListExtra("children") ?: emptyList()

        // Only the id and the two dates are required. Without them there is nothing to show, so
        // the activity ends instead of drawing an empty screen.
        if (accommodationId == -1L || checkInDate == null || checkOutDate == null) {
            finish()
        } else {
            setComposeContent {
                DetailContent(
                    accommodationId = accommodationId,
                    checkInDate = checkInDate,
                    checkOutDate = checkOutDate,
                    adultCount = adultCount,
                    children = children,
                    activity = this
                ).content()
            }
        }
    }
}
