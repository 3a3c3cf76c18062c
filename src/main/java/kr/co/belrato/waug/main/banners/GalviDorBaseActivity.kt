package kr.co.belrato.waug.main.banners

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [GalviDorActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class GalviDorBaseActivity : Hilt_GalviDorBaseActivity()
