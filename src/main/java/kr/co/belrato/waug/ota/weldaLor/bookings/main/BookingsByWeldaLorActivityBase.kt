package kr.co.belrato.waug.ota.weldaLor.bookings.main

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [BookingsByWeldaLorActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BookingsByWeldaLorActivityBase : Hilt_BookingsByWeldaLorActivityBase()
