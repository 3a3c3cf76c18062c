package kr.co.belrato.waug.ota.accommodations.areas

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [AccommodationAreasActivity]: the app's base activity as a Hilt entry point, so the screen it
 * hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class AccommodationAreasBaseActivity : Hilt_AccommodationAreasBaseActivity()
