package kr.co.belrato.waug.order.coupon

import kr.co.belrato.waug.bases.BaseActivity

/**
 * Base of the order's coupon screen: the app's base activity (sign-in checks, version check and
 * the toolbar's up button), which the coupon screen extends through its Hilt base.
 */
abstract class BaseOrderCouponActivity : BaseActivity()
