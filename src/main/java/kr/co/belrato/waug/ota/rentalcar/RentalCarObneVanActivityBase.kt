package kr.co.belrato.waug.ota.rentalcar

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [RentalCarObneVanActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class RentalCarObneVanActivityBase : Hilt_RentalCarObneVanActivityBase()
