package kr.co.belrato.waug.ota.accommodations.list

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [AccommodationsActivity]: the app's base activity as a Hilt entry point, so the screen it
 * hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class AccommodationsListActivityBase : Hilt_AccommodationsListActivityBase()
