/*
 * An adapter delegate for the cart list that binds CartListActivityItemModel rows. It reads the
 * ActivityCartParameter option from the cart item and uses its orderGoods to fill the image, name,
 * HTML option text, use date and total price. The sold-out badge and order area appear when the
 * item is not orderable. The checkbox and a tap on the row both write the new checked state into
 * the model and pass it to onCheckedItem.
 */
package kr.co.belrato.waug.main.mypage.cart.adapters.delegates

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import cartmodels.CartListActivityItemModel
import cartmodels.CartListItem
import checkbox.CheckType
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateCartListActivityItemBinding
import images.loadRounded
import kr.co.belrato.core.data.model.request.carts.activities.ActivityCartParameter
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.models.getTotalPrice
import viewholder.BindingViewHolder

/**
 * onCheckedItem receives the checked state that results from each toggle made through the checkbox
 * or the row.
 */
class CartListActivityItemDelegate(private val onCheckedItem:(Boolean) -> Unit): AdapterDelegate<ArrayList<CartListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateCartListActivityItemBinding.inflate(LayoutInflater.from(parent.context), parent,false))

    override fun isForViewType(items: ArrayList<CartListItem>, position: Int): Boolean =
        items[position] is CartListActivityItemModel

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<CartListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            (holder.binding as? DelegateCartListActivityItemBinding)?.let {
                // This value is a Context, used for getString and for the price formatting below.
                val resources = it.root.context
                val item = items[holder.bindingAdapterPosition] as CartListActivityItemModel
                // getGoodsOptionItem is asked for the ActivityCartParameter type, and the block
                // below runs only when it and its orderGoods are both non-null.
                val activityParameter = item.cartItem().getGoodsOptionItem(ActivityCartParameter::class.java)
                activityParameter?.orderGoods?.let { orderGoods ->
                    it.soldOutBadge.visibility = if (item.cartItem().orderable == true) View.GONE else View.VISIBLE
                    it.orderArea.visibility = if (item.cartItem().orderable == true) View.GONE else View.VISIBLE

                    // The checkbox is set from the model on every bind because holders are reused
                    // across rows.
                    it.checkBox.setChecked(if (item.isChecked()) CheckType.Checked else CheckType.None)
                    it.checkBox.setOnCheckedChangeListener { _ ->
                        item.setChecked(it.checkBox.isChecked)
                        onCheckedItem(it.checkBox.isChecked)
                    }

                    it.goodsImage.loadRounded(orderGoods.titleImage, 4f)
                    it.goodsName.text = orderGoods.goodsName
                    // optionString is parsed as HTML in legacy mode, so markup in it is rendered
                    // rather than shown as tags.
                    it.goodsOption.text = HtmlCompat.fromHtml(orderGoods.optionString, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // Builds text such as "<use date label>: <useDate>", with the label from
                    // resources.
                    it.useDate.text = "${resources.getString(R.string.term_use_date)}: ${orderGoods.useDate}"
                    it.totalPrice.text = orderGoods.getTotalPrice(resources)
                    // A tap anywhere on the row flips the checkbox, then copies its state into the
                    // model and reports it, as the checkbox listener does.
                    it.root.setOnClickListener {_ ->
                        it.checkBox.setChecked(if (it.checkBox.isChecked) CheckType.None else CheckType.Checked)
                        item.setChecked(it.checkBox.isChecked)
                        onCheckedItem(it.checkBox.isChecked)
                    }
                }
            }
        }
    }
}
