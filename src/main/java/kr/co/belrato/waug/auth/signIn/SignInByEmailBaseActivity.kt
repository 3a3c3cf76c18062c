package kr.co.belrato.waug.auth.signIn

import kr.co.belrato.waug.auth.AuthBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [SignInByEmailActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AuthBaseActivity::class)
abstract class SignInByEmailBaseActivity : Hilt_SignInByEmailBaseActivity()
