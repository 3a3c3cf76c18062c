package kr.co.belrato.waug.auth.signUp

import kr.co.belrato.waug.auth.AuthBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [SignUpBySNSActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AuthBaseActivity::class)
abstract class SignUpBySNSBaseActivity : Hilt_SignUpBySNSBaseActivity()
