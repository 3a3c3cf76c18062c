package kr.co.belrato.waug.ota.accommodations.main

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [MinoZoActivity]: the app's base activity as a Hilt entry point, so the screen it
 * hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class AccommodationsMainActivityBase : Hilt_AccommodationsMainActivityBase()
