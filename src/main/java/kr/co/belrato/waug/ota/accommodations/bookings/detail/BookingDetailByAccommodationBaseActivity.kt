package kr.co.belrato.waug.ota.accommodations.bookings.detail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [BookingDetailByAccommodationActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BookingDetailByAccommodationBaseActivity : Hilt_BookingDetailByAccommodationBaseActivity()
