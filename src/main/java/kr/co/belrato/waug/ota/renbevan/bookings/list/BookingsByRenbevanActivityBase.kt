package kr.co.belrato.waug.ota.renbevan.bookings.list

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [BookingsByRenbevanActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BookingsByRenbevanActivityBase : Hilt_BookingsByRenbevanActivityBase()
