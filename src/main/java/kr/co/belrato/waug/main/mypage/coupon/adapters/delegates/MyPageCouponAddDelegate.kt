/*
 * Renders the coupon-code entry row of a coupon list and passes a typed code to the optional
 * onClickBtnAddCoupon callback. Binding attaches a text-change subscription that toggles the clear
 * button and the add button's background. That subscription is kept per view holder, so a rebind
 * replaces it rather than stacking a second one.
 */
package kr.co.belrato.waug.main.mypage.coupon.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.disposables.Disposable
import couponitems.CouponAddItem
import couponitems.CouponListItem
import kr.co.belrato.waug.R
import kr.co.belrato.waug.databinding.DelegateMyPageCouponAddBinding
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.util.requestFocusAndScroll

/**
 * 쿠폰 추가하기
 */
class MyPageCouponAddDelegate(private val activity: Activity, private val onClickBtnAddCoupon: ((code: String) -> Unit)? = null) :
    AdapterDelegate<ArrayList<CouponListItem>>() {

    private val textChangeDisposables = HashMap<RecyclerView.ViewHolder, Disposable>()

    override fun isForViewType(items: ArrayList<CouponListItem>, position: Int): Boolean {
        return items[position] is CouponAddItem
    }

    override fun onBindViewHolder(
        items: ArrayList<CouponListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Returns without binding when the holder is not the BindingViewHolder made in
        // onCreateViewHolder.
        val binding = ((holder as? BindingViewHolder<*>)?.binding as? DelegateMyPageCouponAddBinding) ?: return

        binding.editAddCoupon.let { editText ->
            textChangeDisposables.remove(holder)?.dispose()
            // The holder's previous subscription is disposed just above, so one field never drives
            // two listeners. textChanges emits the current text on subscribe, so an empty field at
            // once gets a grey add button and a hidden clear button.
            textChangeDisposables[holder] = editText.textChanges().subscribe {
                binding.btnClear.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.btnAddCoupon.setBackgroundResource(if (it.isNullOrEmpty()) R.drawable.bg_rounded_4dp_pinkish_grey else R.drawable.bg_rounded_4dp_lipstick)
            }

            // Clearing the text also fires the subscription above, which hides this button again.
            binding.btnClear.setOnClickListener {
                binding.editAddCoupon.setText("")
                editText.requestFocusAndScroll()
                Util.showKeyboard(activity)
            }
        }

        binding.btnAddCoupon.clicksDelay().subscribe {
            // Empty input is ignored. After a code is sent, clearing the field turns the button
            // grey and hides the clear button through the text subscription.
            if (binding.editAddCoupon.text.toString().isNotEmpty()) {
                onClickBtnAddCoupon?.invoke(binding.editAddCoupon.text.toString())
                binding.editAddCoupon.setText("")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(DelegateMyPageCouponAddBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
