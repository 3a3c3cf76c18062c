package kr.co.belrato.waug.ota.accommodations.search

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [AccommodationSearchActivity]: the app's base activity as a Hilt entry point, so the screen it
 * hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class AccommodationsSearchActivityBase : Hilt_AccommodationsSearchActivityBase()
