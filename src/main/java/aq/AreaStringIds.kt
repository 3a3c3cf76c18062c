package aq

import kr.co.belrato.waug.R

/** Ids of the area screens' texts. */
object AreaStringIds {
    val FILTER_PRICE_FORMAT = R.string.FILTER_PRICE_FORMAT
    val FILTER_PRICE_TITLE = R.string.FILTER_PRICE_TITLE
    val INSTANT_BOOKING_LABEL = R.string.INSTANT_BOOKING_LABEL
    val allCategoryLabel = R.string.allCategoryLabel
    val applyButton = R.string.applyButton
    val areaMain = R.string.areaMain
    val filterPriceTitle = R.string.filterPriceTitle
    val instantBooking = R.string.instantBooking
    val map = R.string.map
    val mapButtonLabel = R.string.mapButtonLabel
    val priceDefault = R.string.priceDefault
    val priceRangeFormat = R.string.priceRangeFormat
    val resetButton = R.string.resetButton
    val search_hint = R.string.search_hint
    val title = R.string.title
    val title_category_all = R.string.title_category_all
    val useDateDefault = R.string.useDateDefault
    val useDateFilterTitle = R.string.useDateFilterTitle
}
