/*
 * Turns raw filter values into SybeRelFilterViewData for display. For each filter it decides
 * whether the filter is active and picks either a formatted value or a default label from
 * AreaStringIds. hasSelectedFilter is true when any of the three filters is active.
 */
package app.filter.view

import android.content.Context
import app.booking.util.formatDecimal
import aq.AreaStringIds
import java.time.LocalDate

object SybeRelFilterViewDataFactory {

    fun create(
        context: Context,
        basePrice: Double,
        symbol: String,
        decimalCount: Int,
        minPrice: Double,
        maxPrice: Double,
        instantBooking: Boolean,
        date: LocalDate?
    ): SybeRelFilterViewData {
        // Prices are compared after Math.rint, so fractional drift is ignored. For example, with
        // basePrice 100.4, minPrice 0.3 and maxPrice 99.6, the values round to 100, 0 and 100, so
        // there is no price filter. rint rounds halves to even, so a minPrice of 0.5 also counts
        // as zero.
        val hasPriceFilter = Math.rint(minPrice) != 0.0 || Math.rint(maxPrice) != Math.rint(basePrice)
        val hasUseDateFilter = date != null
        val hasSelectedFilter = hasPriceFilter || hasUseDateFilter || instantBooking
        val priceFilterCell = SybeRelFilterViewData.FilterCell(
            isSelected = hasPriceFilter,
            text = if (hasPriceFilter) {
                context.getString(
                    AreaStringIds.priceRangeFormat,
                    symbol,
                    formatDecimal(minPrice, decimalCount),
                    formatDecimal(maxPrice, decimalCount)
                )
            } else {
                context.getString(AreaStringIds.priceDefault)
            }
        )
        val useDateFilterCell = SybeRelFilterViewData.FilterCell(
            isSelected = hasUseDateFilter,
            text = date?.toString() ?: context.getString(AreaStringIds.useDateDefault)
        )
        val instantBookingFilterCell = SybeRelFilterViewData.FilterCell(
            isSelected = instantBooking,
            text = context.getString(AreaStringIds.instantBooking)
        )
        return SybeRelFilterViewData(
            hasSelectedFilter = hasSelectedFilter,
            price = priceFilterCell,
            useDate = useDateFilterCell,
            instantBooking = instantBookingFilterCell
        )
    }
}
