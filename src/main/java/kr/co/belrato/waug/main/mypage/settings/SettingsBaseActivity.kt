package kr.co.belrato.waug.main.mypage.settings

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [SettingsActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class SettingsBaseActivity : Hilt_SettingsBaseActivity()
