/*
 * Hosts the train search screen for a parameter passed as a Serializable extra. One start overload
 * launches through an ActivityResultLauncher so the caller gets a result when the screen closes;
 * the other starts the activity without expecting a result. onCreate reads the parameter with the
 * call that suits the API level and finishes if the parameter is absent. Otherwise it hands the
 * parameter to the screen together with callbacks that open the station, calendar, passenger, seat
 * and passenger-info activities.
 */
package kr.co.belrato.waug.ota.renbevan

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.auth.main.AuthMainActivity
import app.renbevan.params.RenbevanTrainsParameter
import renbevan.trains.RenbevanTrainsScreen as RenbevanTrainsContent
import app.booking.util.toast

class RenbevanTrainsActivity : RenbevanTrainsActivityBase() {

    companion object launcher {
        /** As [start], launched through [launcher] so the caller hears when the trains screen closes. */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, renbevanTrainsParameter: RenbevanTrainsParameter) {
            // putExtra returns the same Intent, so the call can be chained and passed straight to
            // launch. The key must match the one read in onCreate.
            launcher.launch(Intent(context, RenbevanTrainsActivity::class.java).putExtra("renbevanTrainsParameter", renbevanTrainsParameter))
        }

        fun start(context: Context, renbevanTrainsParameter: RenbevanTrainsParameter) {
            val intent = Intent(context, RenbevanTrainsActivity::class.java)
            intent.putExtra("renbevanTrainsParameter", renbevanTrainsParameter)
            // No result comes back to the caller from this path, and no task flag is set here.
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and later the typed getSerializableExtra overload is used. Older releases have
        // only the untyped call.
        val renbevanTrainsParameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("renbevanTrainsParameter", RenbevanTrainsParameter::class.java)
        } else {
            // The safe cast gives null instead of throwing when the extra holds some other type,
            // so the null check below covers both a missing and a mistyped parameter.
            intent.getSerializableExtra("renbevanTrainsParameter") as? RenbevanTrainsParameter
        }
        // Finishing before setWaugContent means the screen is never built without a parameter.
        if (renbevanTrainsParameter == null) {
            finish()
            return
        }
        setWaugContent {
            // Every picker callback receives a launcher from the screen and forwards it unchanged.
            // Station, date, passenger and seat results therefore go to whoever registered that
            // launcher, not to this activity. Both station pickers use one activity, told apart by
            // isDeparture being true or false. Sign-in and passenger info are opened with plain
            // starts, so no result from them comes back through these callbacks.
            RenbevanTrainsContent(
                parameter = renbevanTrainsParameter,
                onFinish = this::finish,
                onRequestSignIn = { AuthMainActivity.start(this, fromType = 1) },
                handleToastMessage = this::toast,
                onChooseDepartureStation = { stationLauncher, selectedStation ->
                    RenbevanStationActivity.start(
                        context = this,
                        launcher = stationLauncher,
                        initStationCode = selectedStation.code,
                        isDeparture = true
                    )
                },
                onChooseArrivalStation = { stationLauncher, selectedStation ->
                    RenbevanStationActivity.start(
                        context = this,
                        launcher = stationLauncher,
                        initStationCode = selectedStation.code,
                        isDeparture = false
                    )
                },
                onChooseDate = { launcher, operationType, departureDate, arrivalDate ->
                    RenbevanCalendarActivity.start(
                        context = this,
                        launcher = launcher,
                        operationType = operationType,
                        departureDate = departureDate,
                        arrivalDate = arrivalDate
                    )
                },
                onChoosePassenger = { passengerLauncher, selectedAdults, selectedChildren ->
                    RenbevanPassengersActivity.start(
                        context = this,
                        launcher = passengerLauncher,
                        adult = selectedAdults,
                        children = selectedChildren
                    )
                },
                onClickSelectASeat = { seatLauncher, trainSeatRequest, adults, children ->
                    RenbevanSeatSelectionActivity.start(
                        context = this,
                        launcher = seatLauncher,
                        trainSeatSelectionRequest = trainSeatRequest,
                        adultCount = adults,
                        childCount = children
                    )
                },
                onClickReservation = { renbevanPassengerInfoInitData ->
                    RenbevanPassengerInfoActivity.start(
                        context = this,
                        renbevanPassengerInfoParameter = renbevanPassengerInfoInitData
                    )
                }
            )
        }
    }
}
