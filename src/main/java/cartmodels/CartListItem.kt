package cartmodels

import kr.co.belrato.core.data.model.response.members.carts.CartDTO

/**
 * A row of the cart list. The list is shown in [sortKey] order: the Renbevan section (header,
 * message, divider, tickets), then the activity section (header, divider, items).
 */
open class CartListItem(val sortKey: Int) {
    companion object {
        const val SORT_RENBEVAN_HEADER = 0
        const val SORT_RENBEVAN_MESSAGE = 1
        const val SORT_RENBEVAN_DIVIDER = 2
        const val SORT_RENBEVAN_ITEM = 3
        const val SORT_ACTIVITY_HEADER = 4
        const val SORT_ACTIVITY_DIVIDER = 5
        const val SORT_ACTIVITY_ITEM = 6
    }
}

/** Title row of the Renbevan section. */
class CartListKorailHeaderModel : CartListItem(SORT_RENBEVAN_HEADER)

/** The Renbevan information message row. */
class CartListKorailMessageModel : CartListItem(SORT_RENBEVAN_MESSAGE)

/** The line under the Renbevan section's heading rows. */
class RenbevanDividerItem : CartListItem(SORT_RENBEVAN_DIVIDER)

/** A Renbevan ticket in the cart; starts unchecked. */
class CartListKorailItemModel(val cart: CartDTO) : CartListItem(SORT_RENBEVAN_ITEM) {
    var checked: Boolean = false
}

/** Title row of the activity section; it keeps a gap above when a Renbevan section precedes it. */
class CartListActivityHeaderModel(private val isRenbevan: Boolean) : CartListItem(SORT_ACTIVITY_HEADER) {
    fun hasTopMargin(): Boolean = isRenbevan
}

/** The line under the activity header. */
class ActivityDividerItem : CartListItem(SORT_ACTIVITY_DIVIDER)

/** An activity in the cart; starts unchecked. The list reads it by property, its row by accessor. */
class CartListActivityItemModel(val cart: CartDTO) : CartListItem(SORT_ACTIVITY_ITEM) {
    // The setter's JVM name differs from setChecked(Boolean) below, which the row calls.
    @set:JvmName("updateChecked")
    var checked: Boolean = false

    fun cartItem(): CartDTO = cart

    fun isChecked(): Boolean = checked

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}
