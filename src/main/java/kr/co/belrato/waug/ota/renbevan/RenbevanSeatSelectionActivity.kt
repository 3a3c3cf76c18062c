/*
 * Lets the user pick seats in one train car for a request passed in, and returns the car number
 * and chosen seats to the launcher. The caller gives an ActivityResultLauncher, and the request
 * and passenger counts travel as extras under the keys that onCreate reads back. The screen calls
 * returnSelection to set the result and onFinish to close. The result therefore reaches the caller
 * only once the activity finishes.
 */
package kr.co.belrato.waug.ota.renbevan

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.ListCodec
import app.booking.util.toast
import app.train.TrainViewData
import feature.renbevan.seatselection.RenbevanSeatSelectionScreen as SeatSelectionScreen
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import waug.bases.extensions.setWaugContent

class RenbevanSeatSelectionActivity : RenbevanSeatSelectionActivityBase() {
    companion object Starter {
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            trainSeatSelectionRequest: TrainViewData.TrainSeatSelectionRequest,
            adultCount: Int,
            childCount: Int
        ) {
            val intent = Intent(context, RenbevanSeatSelectionActivity::class.java).apply {
                putExtra("trainSeatSelectionRequest", trainSeatSelectionRequest)
                putExtra("adultCount", adultCount)
                putExtra("childCount", childCount)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On Android 13 and later the typed lookup is used. Before that, a safe cast turns a wrong
        // type into null.
        val request = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("trainSeatSelectionRequest", TrainViewData.TrainSeatSelectionRequest::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("trainSeatSelectionRequest") as? TrainViewData.TrainSeatSelectionRequest
        }
        // Missing counts fall back to one adult and no children.
        val adultCount = intent.getIntExtra("adultCount", 1)
        val childCount = intent.getIntExtra("childCount", 0)

        // Without a request there is nothing to show, so the activity closes before any content is
        // set, even though the counts were already read.
        if (request == null) { finish(); return }
        setWaugContent {
            SeatSelectionScreen(
                train = request,
                adultCount = adultCount,
                childCount = childCount,
                onFinish = ::finish,
                showToast = { toast(it) },
                setResult = { car, selected -> returnSelection(car, selected) }
            )
        }
    }

    private fun returnSelection(carNumber: Int, selected: List<RenbevanTrainCarDTO.Seat>) {
        val intent = Intent().apply {
            // The car number goes back as a String, not an Int, so the receiver must read it as a
            // string extra.
            putExtra("seatCarNumber", carNumber.toString())
            // Seats go back as one ArrayList extra, which the receiver reads as a Serializable.
            putExtra("selectedSeats", ListCodec.toArrayList(selected))
        }
        setResult(RESULT_OK, intent)
    }
}
