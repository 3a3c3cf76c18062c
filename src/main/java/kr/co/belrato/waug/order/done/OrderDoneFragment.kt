package kr.co.belrato.waug.order.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import kr.co.belrato.waug.order.info.OrderDetailFragment

/** The older order flow's finished order (the payment's deep link): the paid order of `orderNum`, its goods, price and payment date. */
class OrderDoneFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(requireContext())
        OrderDetailFragment.loadOrder(this, requireArguments().getString("orderNum").orEmpty()) { activity ->
            text.text = listOf(
                activity.optString("orderNumber"),
                activity.optString("orderTitle"),
                activity.optString("currency") + " " + activity.optString("paymentPrice"),
                activity.optString("payDate"),
            ).joinToString("\n")
        }
        return text
    }
}
