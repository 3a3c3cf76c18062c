package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.bases.BaseActivity

/**
 * Base of the price calendar screens: the app's base activity (sign-in checks, version check and
 * the toolbar's up button), which the calendar screen extends through its Hilt base.
 */
abstract class BaseCalendarPriceActivity : BaseActivity()
