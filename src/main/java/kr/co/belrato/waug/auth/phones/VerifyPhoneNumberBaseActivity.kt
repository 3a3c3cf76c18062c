package kr.co.belrato.waug.auth.phones

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [VerifyPhoneNumberActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class VerifyPhoneNumberBaseActivity : Hilt_VerifyPhoneNumberBaseActivity()
