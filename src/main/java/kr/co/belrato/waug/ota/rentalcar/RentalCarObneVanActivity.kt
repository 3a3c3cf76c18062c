/*
 * Shows one rental car agency for a rental period and routes its actions to other screens or
 * system services. Both start overloads end up putting the agency id and date data into extras.
 * onCreate reads them back, closes if either is missing, and passes both to the composable screen.
 * It also supplies callbacks for reviews, dialing, copying the address, the map, car details and a
 * date picker.
 */
package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import obnevan.RentalCarObneVanScreen
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import kr.co.belrato.waug.extensions.utils.addToClipboard as copyText
import waug.bases.extensions.setWaugContent as setBaseContent
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.main.map.MapActivity
import kr.co.belrato.waug.reviews.main.ReviewsMainActivity

/**
 * Silences the deprecation warning from the untyped getSerializableExtra call kept for versions
 * below API 33.
 */
@Suppress("DEPRECATION")
class RentalCarObneVanActivity : RentalCarObneVanActivityBase() {
    companion object {
        /** The older car list's call: the agency for its conditions' dates. */
        fun start(context: Context, agencyId: Long, requiredData: RequiredRentalCarDataModel) =
            start(context, agencyId, RequiredRentalCarDateData(requiredData.startDateTime, requiredData.endDateTime))

        fun start(context: Context, agencyId: Long, requiredDateData: RequiredRentalCarDateData) {
            val intent = Intent(context, RentalCarObneVanActivity::class.java)
            intent.putExtra("agencyId", agencyId)
            intent.putExtra("requiredRentalCarDate", requiredDateData)
            // As on the agency map, NEW_TASK lets a context that is not an Activity start this
            // screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val agencyId = intent.getLongExtra("agencyId", -1L)
        // Typed read on API 33 and later; before that, a safe cast turns an extra of another type
        // into null, which the check below treats as missing.
        val requiredData = (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("requiredRentalCarDate", RequiredRentalCarDateData::class.java)
        } else {
            intent.getSerializableExtra("requiredRentalCarDate") as? RequiredRentalCarDateData
        })

        // -1 is the default returned when agencyId is absent, so it counts as missing and the
        // screen closes.
        if (agencyId == -1L || requiredData == null) {
            finish()
            return
        }

        val activity = this
        // In onClickCar the lambda's own requiredData shadows the value read from the intent, so
        // car details get the dates the screen passes in, while agencyId still comes from the
        // intent. onChooseDate passes the dates as strings via toString and uses the launcher the
        // screen supplies, so the calendar's result goes back to that launcher.
        setBaseContent {
            // Reviews open with the "rentalCar" type and the id the screen gives. A phone number
            // becomes a tel: URI for ACTION_DIAL, which opens the dialer without placing the call.
            // The map gets the name plus the location's latitude and longitude.
            RentalCarObneVanScreen(
                agencyId = agencyId,
                requiredDateData = requiredData,
                onFinish = activity::finish,
                onClickReviews = { id: Long ->
                    ReviewsMainActivity.start(this@RentalCarObneVanActivity, "rentalCar", id)
                },
                onClickPhoneNumber = { tel ->
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")))
                },
                onClickCopyAddress = { address ->
                    this@RentalCarObneVanActivity.copyText(address)
                },
                onClickLocationDetails = { name, location ->
                    MapActivity.start(
                        this@RentalCarObneVanActivity,
                        name,
                        location.latitude,
                        location.longitude
                    )
                },
                onClickCar = { requiredData, carId ->
                    RentalCarCarDetailActivity.start(
                        this@RentalCarObneVanActivity,
                        agencyId,
                        carId,
                        requiredData
                    )
                },
                onChooseDate = { launcher, startDate, endDate ->
                    RentalCarCalendarActivity.launch(
                        this@RentalCarObneVanActivity,
                        launcher,
                        startDate.toString(),
                        endDate.toString()
                    )
                }
            )
        }
    }
}
