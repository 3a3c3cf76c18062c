package kr.co.belrato.waug.ota.weldaLor.bookings.pass.bookingDetail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [BookingDetailByWeldaLorPassActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BookingDetailByWeldaLorPassActivityBase : Hilt_BookingDetailByWeldaLorPassActivityBase()
