package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.bookingDetail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [BookingDetailByWeldaLorP2PActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BookingDetailByWeldaLorP2PActivityBase : Hilt_BookingDetailByWeldaLorP2PActivityBase()
