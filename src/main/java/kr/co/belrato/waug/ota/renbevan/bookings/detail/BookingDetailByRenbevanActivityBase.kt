package kr.co.belrato.waug.ota.renbevan.bookings.detail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [BookingDetailByRenbevanActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BookingDetailByRenbevanActivityBase : Hilt_BookingDetailByRenbevanActivityBase()
