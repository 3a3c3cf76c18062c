package kr.co.belrato.waug.auth.findPassword

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [FindPasswordActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class FindPasswordBaseActivity : Hilt_FindPasswordBaseActivity()
