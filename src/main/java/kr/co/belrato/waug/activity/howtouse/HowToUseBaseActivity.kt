package kr.co.belrato.waug.activity.howtouse

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [HowToUseActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class HowToUseBaseActivity : Hilt_HowToUseBaseActivity()
