package kr.co.belrato.waug.magazines.detail

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [MagazineDetailActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class MagazineDetailBaseActivity : Hilt_MagazineDetailBaseActivity()
