package kr.co.belrato.waug.auth.signUp

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [SignUpBySNSActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class SignUpBySNSBaseActivity : Hilt_SignUpBySNSBaseActivity()
