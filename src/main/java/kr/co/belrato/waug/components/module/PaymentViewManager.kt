/*
 * Sets up and fills the payment summary section. initView must run first, because it installs the
 * ItemListAdapter on both row lists that bindPaymentData later looks up by casting.
 * bindPaymentData writes the method and total texts and hands the price and discount pairs to
 * those adapters. Each row shows its first value with a red bullet as the title and its second
 * value as the amount.
 */
package kr.co.belrato.waug.components.module

import android.text.SpannableString

import decoration.SpacingItemDecoration

import databinding.ItemRow2StretchBinding
import databinding.PaymentBinding

import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.extensions.utils.applyBullet

import adapter.ItemListAdapter

fun PaymentBinding.bindPaymentData(
    payMethod: String, totalPrice: String, priceItems: List<Pair<String, String>>,
    totalDiscount: String, discountItems: List<Pair<String, String>>, totalPayment: String,
) {
    tvPayMethod.text = payMethod
    tvTotalPrice.text = totalPrice
    // The safe cast yields null when initView has not installed the adapter, so the rows are then
    // skipped without an exception.
    @Suppress("UNCHECKED_CAST")
    (rvPriceItems.adapter as? ItemListAdapter<ItemRow2StretchBinding, Pair<String, String>>)?.setItemList(priceItems)
    tvTotalDiscount.text = totalDiscount
    @Suppress("UNCHECKED_CAST")
    (rvDiscountItems.adapter as? ItemListAdapter<ItemRow2StretchBinding, Pair<String, String>>)?.setItemList(discountItems)
    tvTotalPayment.text = totalPayment
}

fun PaymentBinding.initView() {
    val context = root.context

    // 결제 정보
    layoutHeader.setView(context.getString(R.string.payment_details))
    // Both lists start with no rows. The bind lambda ignores position, so each row depends only on
    // its pair.
    rvPriceItems.adapter = ItemListAdapter(
        PaymentPriceItemInflater, { binding: ItemRow2StretchBinding, item: Pair<String, String>, position ->
            binding.tvTitle.text = SpannableString.valueOf(item.first).applyBullet(
                context, colorRes = R.color.color_red_600
            )
            binding.tvValue.text = item.second
        }, emptyList())
    // The spacing dimension is converted to whole pixels by truncation with toInt.
    rvPriceItems.addItemDecoration(SpacingItemDecoration(context.resources.getDimension(R.dimen.payment_item_spacing).toInt(), SpacingItemDecoration.VERTICAL))

    // 할인금액
    rvDiscountItems.adapter = ItemListAdapter(
        PaymentDiscountItemInflater, { binding: ItemRow2StretchBinding, item: Pair<String, String>, position ->
            binding.tvTitle.text = SpannableString.valueOf(item.first).applyBullet(
                context, colorRes = R.color.color_red_600
            )
            binding.tvValue.text = item.second
        }, emptyList())
    rvDiscountItems.addItemDecoration(SpacingItemDecoration(context.resources.getDimension(R.dimen.payment_item_spacing).toInt(), SpacingItemDecoration.VERTICAL))
}
