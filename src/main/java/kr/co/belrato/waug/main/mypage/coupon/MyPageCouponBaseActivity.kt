package kr.co.belrato.waug.main.mypage.coupon

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [MyPageCouponActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class MyPageCouponBaseActivity : Hilt_MyPageCouponBaseActivity()
