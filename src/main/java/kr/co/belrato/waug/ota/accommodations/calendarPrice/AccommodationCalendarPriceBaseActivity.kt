package kr.co.belrato.waug.ota.accommodations.calendarPrice

import app.base.AppBaseActivity

/** Base of [AccommodationCalendarPriceActivity]: the app's base activity. */
abstract class AccommodationCalendarPriceBaseActivity : AppBaseActivity()
