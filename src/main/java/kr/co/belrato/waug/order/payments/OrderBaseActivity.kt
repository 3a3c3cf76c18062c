package kr.co.belrato.waug.order.payments

import kr.co.belrato.waug.bases.BaseActivity

/**
 * Base of the order flow's own screens (the order complete screen): the app's BaseActivity with
 * its sign-in, version check and refresh handling.
 */
abstract class OrderBaseActivity : BaseActivity()
