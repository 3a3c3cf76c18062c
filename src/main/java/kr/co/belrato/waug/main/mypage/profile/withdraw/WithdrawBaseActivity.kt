package kr.co.belrato.waug.main.mypage.profile.withdraw

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [WithdrawActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class WithdrawBaseActivity : Hilt_WithdrawBaseActivity()
