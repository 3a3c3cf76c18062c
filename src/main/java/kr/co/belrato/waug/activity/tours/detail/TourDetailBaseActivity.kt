package kr.co.belrato.waug.activity.tours.detail

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [TourDetailActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class TourDetailBaseActivity : Hilt_TourDetailBaseActivity()
