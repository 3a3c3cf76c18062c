package kr.co.belrato.waug.main.couponDownload

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [CouponDownloadActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class CouponDownloadBaseActivity : Hilt_CouponDownloadBaseActivity()
