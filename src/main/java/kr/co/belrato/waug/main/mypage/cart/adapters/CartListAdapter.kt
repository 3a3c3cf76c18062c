/*
 * Turns cart records into a checkable list of item rows plus group rows (message, header,
 * dividers), then computes the totals, ids and flags that checkout reads from whatever is checked.
 * putItems builds the list and setCheckedAll changes it, and both ask for a full rebind. Each row
 * kind is drawn by its own delegate. The two item delegates call back on every toggle, and the
 * adapter then scans all items to report whether everything is checked. No value is cached: every
 * price, id list and flag is worked out again from the current items each time it is read, so it
 * follows check state straight away.
 */
package kr.co.belrato.waug.main.mypage.cart.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import java.time.LocalDateTime
import java.util.regex.Matcher
import java.util.regex.Pattern
import kr.co.belrato.core.data.model.request.carts.activities.ActivityCartParameter
import kr.co.belrato.core.data.model.response.members.carts.CartDTO
import kr.co.belrato.core.data.model.response.members.carts.renbevan.RenbevanCartParameter
import kr.co.belrato.waug.ColorRes2
import app.res2.StringResources
import kr.co.belrato.waug.main.mypage.cart.adapters.delegates.CartListActivityHeaderDelegate
import kr.co.belrato.waug.main.mypage.cart.adapters.delegates.CartListActivityItemDelegate
import kr.co.belrato.waug.main.mypage.cart.adapters.delegates.CartListDividerDelegate
import kr.co.belrato.waug.main.mypage.cart.adapters.delegates.CartListRenbevanHeaderDelegate
import kr.co.belrato.waug.main.mypage.cart.adapters.delegates.CartListRenbevanItemDelegate
import kr.co.belrato.waug.main.mypage.cart.adapters.delegates.CartListRenbevanMessageDelegate
import formatter.PriceFormatter
import cartmodels.CartListActivityItemModel as ActivityCartItem
import cartmodels.ActivityDividerItem
import cartmodels.CartListActivityHeaderModel as ActivityHeaderItem
import cartmodels.CartListItem as CartItem
import cartmodels.CartListKorailItemModel as RenbevanCartItem
import cartmodels.RenbevanDividerItem
import cartmodels.CartListKorailMessageModel as RenbevanMessageItem

/**
 * onCheckedItems is called after every item toggle with true only when every Renbevan and activity
 * item is checked. It is also true when there are no such items.
 */
class CartListAdapter(onCheckedItems: (isCheckedAll: Boolean) -> Unit) : ListDelegationAdapter<ArrayList<CartItem>>() {
    /**
     * Each delegate takes its view type from the order in which it is added, so changing this
     * order renumbers the view types.
     */
    init {
        delegatesManager.apply {
            addDelegate(CartListDividerDelegate())
            addDelegate(CartListRenbevanMessageDelegate())
            // The scan covers Renbevan items first and then activity items. Once allChecked
            // becomes false it stays false, so a single unchecked item of either kind gives false.
            // For example, three checked items and one unchecked one report false.
            addDelegate(CartListRenbevanItemDelegate(onCheckedItem = {
                var allChecked = true
                items.filterIsInstance<RenbevanCartItem>().let { renbevanCartItems ->
                    renbevanCartItems.forEach {
                        // This guard keeps the first false value so that later checked items
                        // cannot turn it back to true.
                        if (allChecked) {
                            allChecked = it.checked
                        }
                    }
                }
                items.filterIsInstance<ActivityCartItem>().let { activityCartItems ->
                    activityCartItems.forEach {
                        if (allChecked) {
                            allChecked = it.checked
                        }
                    }
                }
                onCheckedItems.invoke(allChecked)
            }))
            addDelegate(CartListActivityHeaderDelegate())
            addDelegate(CartListRenbevanHeaderDelegate())
            // This is the same scan as the Renbevan callback, so toggling either kind of item
            // reports the same result.
            addDelegate(CartListActivityItemDelegate(onCheckedItem = {
                var allChecked = true
                items.filterIsInstance<RenbevanCartItem>().let { renbevanCartItems ->
                    renbevanCartItems.forEach {
                        if (allChecked) {
                            allChecked = it.checked
                        }
                    }
                }
                items.filterIsInstance<ActivityCartItem>().let { activityCartItems ->
                    activityCartItems.forEach {
                        if (allChecked) {
                            allChecked = it.checked
                        }
                    }
                }
                onCheckedItems.invoke(allChecked)
            }))
        }
    }

    /**
     * Only checked and orderable items count. An item with no RenbevanCartParameter adds 0.0.
     */
    private val selectedRenbevanTotalPrice: Double
        get() {
            return items.filterIsInstance<RenbevanCartItem>().filter {
                it.checked && it.cart.orderable
            }.sumOf {
                it.cart.getGoodsOptionItem(RenbevanCartParameter::class.java)?.totalPrice ?: 0.0
            }
        }

    /**
     * This sums the max benefit of checked, orderable Renbevan items, with a missing parameter
     * adding 0.0. It caps the discount and sets the leftover benefit.
     */
    private val selectedRenbevanTotalMaxBenefitPrice: Double
        get() {
            return items.filterIsInstance<RenbevanCartItem>().filter {
                it.checked && it.cart.orderable
            }.sumOf {
                it.cart.getGoodsOptionItem(RenbevanCartParameter::class.java)?.maxBenefitPrice ?: 0.0
            }
        }

    /**
     * The extra benefit is subtracted only when the payment is complex. Otherwise it has no effect
     * on the sale total.
     */
    private val selectedRenbevanTotalExtraBenefitPrice: Double
        get() {
            return items.filterIsInstance<RenbevanCartItem>().filter {
                it.checked && it.cart.orderable
            }.sumOf {
                it.cart.getGoodsOptionItem(RenbevanCartParameter::class.java)?.extraBenefitPrice ?: 0.0
            }
        }

    /**
     * For each checked, orderable activity, this adds the salePrice of every order option. For
     * example, options of 10000 and 5000 give 15000. An item with no ActivityCartParameter adds
     * 0.0.
     */
    private val selectedActivityTotalSalePrice: Double
        get() {
            return items.filterIsInstance<ActivityCartItem>().filter {
                it.checked && it.cart.orderable
            }.sumOf {
                it.cart.getGoodsOptionItem(ActivityCartParameter::class.java)?.let { item ->
                    item.orderGoods.orderOptions.sumOf { orderOption -> orderOption.salePrice }
                } ?: 0.0
            }
        }

    /**
     * Unlike the totals, this looks only at checked items that are not orderable. A single one of
     * them is enough to make isEnablePayment false.
     */
    private val isIncludeNotOrderableCartIds: Boolean
        get() = items.filterIsInstance<RenbevanCartItem>().any { it.checked && !it.cart.orderable }
                || items.filterIsInstance<ActivityCartItem>().any { it.checked && !it.cart.orderable }

    /**
     * Renbevan benefit left over after covering the activity total, never below zero. For example, a
     * benefit of 20000 and activities of 5000 give 15000, while activities of 30000 give 0.
     */
    val remainRenbevanBenefitPrice: Double
        get() {
            // If the activity total is larger than the benefit, the subtraction goes negative.
            var result = selectedRenbevanTotalMaxBenefitPrice.minus(selectedActivityTotalSalePrice)
            // This clamp also covers an exact match. For example, 20000 minus 20000 gives 0.
            if (result <= 0) {
                result = 0.0
            }
            return result
        }

    /**
     * The discount is the smaller of the Renbevan max benefit and the activity total. For example,
     * 20000 and 30000 give 20000. It is 0 when no activity is selected, and also when no Renbevan
     * item is selected, because the benefit sum is then 0.
     */
    val totalDiscountPrice: Double
        get() {
            // This test comes first, so selected Renbevan benefits alone never produce a discount.
            return if (selectedActivityTotalSalePrice == 0.0) {
                0.0
            } else if (selectedRenbevanTotalMaxBenefitPrice < selectedActivityTotalSalePrice) {
                selectedRenbevanTotalMaxBenefitPrice
            } else {
                selectedActivityTotalSalePrice
            }
        }

    /**
     * With no items at all, the text formats 0.0. Otherwise the total depends on isComplexPayment.
     */
    fun getTotalSalePriceText(context: Context): Spanned {
        val totalSalePrice =
            if (items.isEmpty()) {
                PriceFormatter.formatPrice(0.0, context)
            } else {
                PriceFormatter.formatPrice(
                    if (isComplexPayment) {
                        // With both kinds selected, the total is Renbevan plus activities, minus the
                        // capped benefit, minus the extra benefit. For example, 50000 + 30000 -
                        // min(20000, 30000) - 1000 = 59000.
                        selectedRenbevanTotalPrice.plus(selectedActivityTotalSalePrice)
                            .minus(selectedRenbevanTotalMaxBenefitPrice.coerceAtMost(selectedActivityTotalSalePrice))
                            .minus(selectedRenbevanTotalExtraBenefitPrice)
                    } else {
                        // When only one kind is selected, no benefit is subtracted. For example, a
                        // single Renbevan item of 50000 shows 50000, even if it carries a max
                        // benefit.
                        selectedRenbevanTotalPrice.plus(selectedActivityTotalSalePrice)
                    },
                    context
                )
            }

        val spannableStringBuilder = SpannableStringBuilder()
        val str = context.getString(StringResources.cart_total_sale_price, totalSalePrice)
        spannableStringBuilder.append(str)
        // The formatted price is compiled as a pattern, and every match in the text is colored. So
        // if the template repeats the amount, each copy is highlighted.
        val matcher: Matcher = Pattern.compile(totalSalePrice).matcher(spannableStringBuilder)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, ColorRes2.price_highlight)),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // The builder is copied into a fixed SpannedString before it is returned.
        return SpannedString(spannableStringBuilder)
    }

    fun getTotalDiscountPriceText(context: Context): Spanned {
        // The minus sign is part of the matched text, so it is highlighted along with the amount.
        val discountPrice = "- ${PriceFormatter.formatPrice(totalDiscountPrice, context)}"
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(context.getString(StringResources.cart_total_discount_price, discountPrice))
        // The notice is added only when the whole Renbevan benefit fits within the activity total.
        // Because the highlight runs to the end of the text, the notice is highlighted too.
        if (isComplexPayment && selectedRenbevanTotalMaxBenefitPrice <= selectedActivityTotalSalePrice) {
            spannableStringBuilder.append(" (${context.getString(StringResources.cart_complex_payment_discount_notice)})")
        }

        // highlight from the discount price to the end of the text
        val matcher: Matcher = Pattern.compile(discountPrice).matcher(spannableStringBuilder)
        // Each match starts a span that runs to the current end of the text rather than to the end
        // of the match.
        while (matcher.find()) {
            val start = matcher.start()
            val end = spannableStringBuilder.length
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, ColorRes2.price_highlight)),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return SpannedString(spannableStringBuilder)
    }

    /**
     * True only when at least one orderable activity item and at least one orderable Renbevan item
     * are both checked.
     */
    val isComplexPayment: Boolean
        get() {
            return items.filterIsInstance<ActivityCartItem>().filter { it.checked && it.cart.orderable }.isNotEmpty()
                    && items.filterIsInstance<RenbevanCartItem>().filter { it.checked && it.cart.orderable }.isNotEmpty()
        }

    /**
     * This is true when at least one orderable Renbevan item is checked and no orderable activity
     * is checked. Checked activities that are not orderable do not affect it.
     */
    val isOnlyCheckedRenbevan: Boolean
        get() = items.filterIsInstance<ActivityCartItem>().filter { it.checked && it.cart.orderable }.isEmpty()
                && items.filterIsInstance<RenbevanCartItem>().filter { it.checked && it.cart.orderable }.isNotEmpty()

    /**
     * Checked items are included even when they are not orderable. Renbevan ids come first and
     * activity ids after them, each in list order.
     */
    val selectedCartIds: ArrayList<Long>
        get() {
            val list = arrayListOf<Long>()
            list.addAll(items.filterIsInstance<RenbevanCartItem>().filter { it.checked }.map { it.cart.id })
            list.addAll(items.filterIsInstance<ActivityCartItem>().filter { it.checked }.map { it.cart.id })
            return list
        }

    /**
     * This is the same as selectedCartIds but leaves out items that cannot be ordered.
     */
    val selectedOrderableCartIds: ArrayList<Long>
        get() {
            val list = arrayListOf<Long>()
            list.addAll(items.filterIsInstance<RenbevanCartItem>().filter { it.checked && it.cart.orderable }.map { it.cart.id })
            list.addAll(items.filterIsInstance<ActivityCartItem>().filter { it.checked && it.cart.orderable }.map { it.cart.id })
            return list
        }

    /**
     * Payment needs at least one orderable item selected and no checked item that is not
     * orderable. For example, one orderable item plus one checked item that is not orderable gives
     * false.
     */
    fun isEnablePayment(): Boolean =
        selectedOrderableCartIds.isNotEmpty() && !isIncludeNotOrderableCartIds

    /**
     * Message, header and divider rows do not count, so a list made only of them is empty.
     */
    val isEmptyItems: Boolean
        get() = items.none { it is RenbevanCartItem || it is ActivityCartItem }

    /**
     * Only checked Renbevan items are looked at, and the first one whose deadline is before the
     * current local time returns true. A missing deadline is skipped. The text must be ISO local
     * date-time, or LocalDateTime.parse throws.
     */
    val isExpireExpireRenbevanDeadline: Boolean
        get() {
            items.filterIsInstance<RenbevanCartItem>().forEach {
                if (it.checked) {
                    val paymentDeadline = it.cart.getGoodsOptionItem(RenbevanCartParameter::class.java)?.paymentDeadline?.let {
                        LocalDateTime.parse(it)
                    }

                    if (paymentDeadline != null) {
                        val nowDate = LocalDateTime.now()
                        if (nowDate.isAfter(paymentDeadline)) {
                            return true
                        }
                    }
                }
            }
            return false
        }

    /**
     * Every Renbevan and activity item is set to the given state, and the list is then sorted
     * again and rebound. The onCheckedItems callback is not called from here.
     */
    fun setCheckedAll(checked: Boolean) {
        val result = (items ?: arrayListOf()).apply {
            this.filterIsInstance<RenbevanCartItem>().forEach {
                it.checked = checked
            }
            this.filterIsInstance<ActivityCartItem>().forEach {
                it.checked = checked
            }
        }.let {
            // Sorting happens only when there are at least two entries. Because sortBy is stable,
            // equal sortKeys keep their current order.
            if (it.size > 1) {
                it.sortBy { cartItem -> cartItem.sortKey }
            }
            it
        }
        items = result
        // A full rebind is needed because every checkbox may have changed.
        notifyDataSetChanged()
    }

    /**
     * Item rows are added in input order, and the group rows are appended after them. The final
     * sort by sortKey decides where the group rows end up.
     */
    fun putItems(cartItems: List<CartDTO>) {
        val sortedCartData = arrayListOf<CartItem>()
        var isRenbevan = false
        var isActivity = false
        // Carts whose goodsType is neither "renbevan" nor "activity" are dropped.
        cartItems.forEach { cart ->
            if (cart.goodsType == "renbevan") {
                if (!isRenbevan) isRenbevan = true
                sortedCartData.add(RenbevanCartItem(cart))
            } else if (cart.goodsType == "activity") {
                if (!isActivity) isActivity = true
                sortedCartData.add(ActivityCartItem(cart))
            }
        }
        // The message and divider rows are added only when at least one Renbevan cart exists, so a
        // list with only activities has neither.
        if (isRenbevan) {
            sortedCartData.add(RenbevanMessageItem())
            sortedCartData.add(RenbevanDividerItem())
        }
        if (isActivity) {
            // The activity header is told whether Renbevan items are also present.
            sortedCartData.add(ActivityHeaderItem(isRenbevan))
            sortedCartData.add(ActivityDividerItem())
        }

        // Because sortBy is stable, items with the same sortKey keep their input order.
        sortedCartData.takeIf { it.size > 1 }?.let {
            sortedCartData.sortBy { it.sortKey }
        }

        // New item models replace the old list, so check states set on the previous objects do not
        // carry over.
        items = sortedCartData
        notifyDataSetChanged()
    }
}
