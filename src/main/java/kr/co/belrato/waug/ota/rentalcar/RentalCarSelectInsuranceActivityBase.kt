package kr.co.belrato.waug.ota.rentalcar

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [RentalCarSelectInsuranceActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class RentalCarSelectInsuranceActivityBase : Hilt_RentalCarSelectInsuranceActivityBase()
