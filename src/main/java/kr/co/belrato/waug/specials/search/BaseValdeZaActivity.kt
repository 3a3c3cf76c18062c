package kr.co.belrato.waug.specials.search

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [ValdeZaActivity]: the app's base activity as a Hilt entry point, so the screen it
 * hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class BaseValdeZaActivity : Hilt_BaseValdeZaActivity()
