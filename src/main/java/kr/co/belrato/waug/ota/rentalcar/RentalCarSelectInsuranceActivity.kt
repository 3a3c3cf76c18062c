/*
 * Hosts the insurance-selection screen for one rental car. The static starter packs a car id and a
 * rental date range into an Intent, and onCreate reads them back, closing at once if either is
 * missing. The screen then gets one callback per event, and each callback routes that event to an
 * Android-side action: sign-in, phone verification, the insurance-type description, the order
 * user-info screen, a toast, a delayed messenger or a birth-date picker.
 */
package kr.co.belrato.waug.ota.rentalcar

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.showToast as showToastText
import app.booking.util.toEpochMillis
import app.selectinsurance.SelectInsuranceScreen
import channel.ChannelBootstrap
import java.time.LocalDate
import java.util.Calendar
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.ota.rentalcar.zendaRo.ZendaRoActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import waug.bases.extensions.setAppContent

class RentalCarSelectInsuranceActivity : RentalCarSelectInsuranceActivityBase() {
    companion object Starter {
        fun start(
            context: Context,
            carId: Long,
            requiredRentalCarDateData: RequiredRentalCarDateData
        ) {
            // The extra keys must match the ones onCreate reads. FLAG_ACTIVITY_NEW_TASK lets start
            // work with a non-Activity context, such as an application context.
            val starter = Intent(context, RentalCarSelectInsuranceActivity::class.java)
                .putExtra("carId", carId)
                .putExtra("requiredRentalCarDate", requiredRentalCarDateData)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields 0, which the check below treats as no car.
        val carId = intent.getLongExtra("carId", 0)

        // The typed getSerializableExtra overload exists only from API 33. Older versions use the
        // untyped call with a safe cast, so an extra of the wrong type becomes null instead of
        // throwing.
        val requiredRentalCarDateData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "requiredRentalCarDate",
                RequiredRentalCarDateData::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("requiredRentalCarDate") as? RequiredRentalCarDateData
        }

        // Finishing before any content is set means an invalid launch closes without showing the
        // screen.
        if (carId == 0L || requiredRentalCarDateData == null) {
            finish()
            return
        }

        setAppContent {
            SelectInsuranceScreen(
                carId = carId,
                startDateTime = requiredRentalCarDateData.startDateTime,
                endDateTime = requiredRentalCarDateData.endDateTime,
                onFinish = this@RentalCarSelectInsuranceActivity::finish,
                onRequestSignIn = { openAuthMain() },
                onClickSelectBirth = { minLocalDate, birthDate, setBirthDay ->
                    showBirthDatePicker(minLocalDate, birthDate, setBirthDay)
                },
                onClickInsuranceTypeDescription = { openZendaRo() },
                makeItVerifiedPhoneNumber = { openVerifyPhone(it) },
                moveToOrdersUserInfo = { orderNumber, date -> openRenleVel(orderNumber, date) },
                handleToastMessage = { showToast(it) },
                handleDelayedShowMessenger = { showMessenger() },
            )
        }
    }

    private fun openVerifyPhone(verifyPhoneNumberLauncher: ActivityResultLauncher<Intent>) {
        VerifyPhoneNumberActivity.launch(
            context = this@RentalCarSelectInsuranceActivity,
            launcher = verifyPhoneNumberLauncher,
        )
    }

    private fun openRenleVel(orderNumber: String, date: LocalDate?) {
        RenleVelActivity.start(this@RentalCarSelectInsuranceActivity, orderNumber, date)
    }

    private fun showToast(message: String) {
        this@RentalCarSelectInsuranceActivity.showToastText(message)
    }

    private fun showMessenger() {
        ChannelBootstrap.showMessengerAfterDelay(this@RentalCarSelectInsuranceActivity)
    }

    private fun openAuthMain() {
        AuthMainActivity.start(this@RentalCarSelectInsuranceActivity, 1)
    }

    /**
     * The picker's month is passed to setBirthDay unchanged, so the setter receives a 0-based
     * month, for example 0 for January.
     */
    private fun showBirthDatePicker(minLocalDate: LocalDate, birthDate: LocalDate, setBirthDay: (year: Int, month: Int, dayOfMonth: Int) -> Unit) {
        // DatePickerDialog takes 0-based months, hence monthValue - 1: a birthDate in March
        // (monthValue 3) opens the picker at month 2.
        val d = DatePickerDialog(
            this@RentalCarSelectInsuranceActivity,
            { view, year, month, dayOfMonth ->
                setBirthDay(year, month, dayOfMonth)
            },
            birthDate.year,
            birthDate.monthValue - 1,
            birthDate.dayOfMonth,
        )
        d.datePicker.firstDayOfWeek = Calendar.SUNDAY
        // minLocalDate becomes the picker's latest selectable date, so no day after it can be
        // chosen.
        d.datePicker.maxDate = minLocalDate.toEpochMillis()
        d.show()
    }

    private fun openZendaRo() {
        ZendaRoActivity.start(this@RentalCarSelectInsuranceActivity)
    }
}
