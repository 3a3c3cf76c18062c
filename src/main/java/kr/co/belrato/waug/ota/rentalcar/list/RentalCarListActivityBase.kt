package kr.co.belrato.waug.ota.rentalcar.list

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [RentalCarListActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class RentalCarListActivityBase : Hilt_RentalCarListActivityBase()
