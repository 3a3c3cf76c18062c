package kr.co.belrato.waug.ota.rentalcar.bookings.list

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [BookingsByRentalCarActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BookingsByRentalCarActivityBase : Hilt_BookingsByRentalCarActivityBase()
