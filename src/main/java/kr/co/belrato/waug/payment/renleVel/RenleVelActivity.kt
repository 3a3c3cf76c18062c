/*
 * Hosts the order-information screen for an order number and an optional driver birth date, both
 * carried as intent extras written by the companion start. onCreate requires a non-empty
 * "orderNum" or finishes, reads the LocalDate if present, and passes both to RenleVelScreen with a
 * set of callbacks. The screen drives navigation through those callbacks, each of which opens
 * another activity with this activity as the context, shows a toast or closes the screen.
 */
package kr.co.belrato.waug.payment.renleVel

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import feature.payment.renlevel.RenleVelScreen
import java.time.LocalDate
import kr.co.belrato.waug.ota.weldaLor.pass.swissFamilyCard.WeldaLorPassSwissFamilyCardActivity
import kr.co.belrato.waug.ota.railEurope.ptp.services.WeldaLorPTPServicesActivity
import kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo.WeldaLorPTPTicketInfoActivity
import kr.co.belrato.waug.payment.payment.PaymentActivity
import waug.bases.extensions.setWaugContent as setAppContent
import app.booking.util.toast

/**
 * 주문 정보 입력 화면입니다.
 *
 */
class RenleVelActivity : RenleVelBaseActivity() {

    /**
     * 화면을 초기화합니다.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orderNumber = intent.getStringExtra("orderNum")
        if (orderNumber.isNullOrEmpty()) {
            finish()
            return
        }

        // Unlike the order number, a missing or mistyped date does not end the activity and is
        // passed on as null. The typed lookup is used on API 33 and above, and the deprecated call
        // with a cast on older versions.
        val date: LocalDate? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("driverBirthDayLocalDate", LocalDate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("driverBirthDayLocalDate") as? LocalDate
        }

        setAppContent {
            RenleVelScreen(
                fragmentManager = supportFragmentManager,
                orderNumber = orderNumber,
                date = date,
                onFinish = { finish() },
                showToast = { toast(it) },
                onClickSwitzerlandCardGuide = { WeldaLorPassSwissFamilyCardActivity.start(this) },
                onClickWeldaLorPTPTicketInfo = { bookingNumber, itemId, legCode ->
                    WeldaLorPTPTicketInfoActivity.start(this, bookingNumber, itemId, legCode)
                },
                onClickWeldaLorPTPService = { vehicleName, services ->
                    WeldaLorPTPServicesActivity.start(this, vehicleName, services)
                },
                showPaymentActivity = { PaymentActivity.start(this, it) }
            )
        }
    }

    companion object {
        /**
         * 주문 정보 입력 화면을 시작합니다.
         *
         * @param context 현재 컨텍스트
         * @param orderNumber 주문번호
         * @param date 운전자 생년월일
         */
        fun start(context: Context, orderNumber: String, date: LocalDate? = null) {
            val intent = Intent(context, RenleVelActivity::class.java)
            intent.putExtra("orderNum", orderNumber)
            // The date extra is written only when one is given, so onCreate reads null when the
            // caller leaves it out.
            date?.let {
                intent.putExtra("driverBirthDayLocalDate", it)
            }
            // Flags are set to 0, so no FLAG_ACTIVITY_NEW_TASK is added, unlike the other start
            // helpers, and the new activity joins the caller's task.
            intent.flags = 0
            context.startActivity(intent)
        }
    }

}
