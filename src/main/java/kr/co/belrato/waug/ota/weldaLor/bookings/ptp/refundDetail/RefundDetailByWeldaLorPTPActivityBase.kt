package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.refundDetail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [RefundDetailByWeldaLorPTPActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class RefundDetailByWeldaLorPTPActivityBase : Hilt_RefundDetailByWeldaLorPTPActivityBase()
