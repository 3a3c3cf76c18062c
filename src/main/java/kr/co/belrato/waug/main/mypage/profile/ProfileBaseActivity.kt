package kr.co.belrato.waug.main.mypage.profile

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [ProfileActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class ProfileBaseActivity : Hilt_ProfileBaseActivity()
