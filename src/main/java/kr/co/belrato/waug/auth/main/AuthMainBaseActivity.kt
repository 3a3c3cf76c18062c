package kr.co.belrato.waug.auth.main

import kr.co.belrato.waug.auth.AuthBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [AuthMainActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AuthBaseActivity::class)
abstract class AuthMainBaseActivity : Hilt_AuthMainBaseActivity()
