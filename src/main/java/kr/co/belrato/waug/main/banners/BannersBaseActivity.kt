package kr.co.belrato.waug.main.banners

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [BannersActivity]: the app's base activity as a Hilt entry point, so the screen it
 * hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class BannersBaseActivity : Hilt_BannersBaseActivity()
