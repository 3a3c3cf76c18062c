package kr.co.belrato.waug.ota.weldaLor.ptp.selectSeatClass

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [WeldaLorWelvaZoByGoingSideActivity]: the app's base activity as a Hilt entry point, so the screen it
 * hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class WeldaLorWelvaZoByGoingSideActivityBase : Hilt_WeldaLorWelvaZoByGoingSideActivityBase()
