package kr.co.belrato.waug.auth.resetPassword

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [ResetPasswordActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class ResetPasswordBaseActivity : Hilt_ResetPasswordBaseActivity()
