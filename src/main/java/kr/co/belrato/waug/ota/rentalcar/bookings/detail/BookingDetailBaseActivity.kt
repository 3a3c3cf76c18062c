package kr.co.belrato.waug.ota.rentalcar.bookings.detail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [BookingDetailByRentalCarActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BookingDetailBaseActivity : Hilt_BookingDetailBaseActivity()
