package kr.co.belrato.waug.main.themes

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [ThemeDetailActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class ThemeDetailBaseActivity : Hilt_ThemeDetailBaseActivity()
