package kr.co.belrato.waug.main.mypage.faq

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [FaqActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class FaqBaseActivity : Hilt_FaqBaseActivity()
