package kr.co.belrato.waug.magazines.list

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [AreaMagazinesActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class AreaMagazinesBaseActivity : Hilt_AreaMagazinesBaseActivity()
