/*
 * Feeds credit cards to a Spinner, showing each card's `cardName`. It mirrors the installment
 * adapter: a compact spinner layout for the closed state and dropdown rows whose divider
 * disappears on the final entry. Views handed back for recycling are rebound instead of inflated
 * again.
 */
package kr.co.belrato.waug.order.payments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import databinding.ItemCardDropdownBinding
import databinding.ItemCardSpinnerBinding
import java.util.ArrayList
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.waug.R

class CardListSpinnerAdapter(
    context: Context,
    objects: ArrayList<CreditCardsDTO.CreditCard>
) : ArrayAdapter<CreditCardsDTO.CreditCard>(context, R.layout.item_card_spinner, objects) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The recycled view must come from this same dropdown layout, or `bind` cannot find its
        // ids.
        val binding = convertView?.let { ItemCardDropdownBinding.bind(it) }
            ?: ItemCardDropdownBinding.inflate(LayoutInflater.from(context), parent, false)

        // A null card or name leaves the previous text in place on a reused row.
        getItem(position)?.cardName?.let {
            binding.tvName.text = it
        }
        // No divider under the last item
        binding.divider.visibility = if(position == count-1) GONE else VISIBLE

        return binding.root
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Used for the collapsed spinner showing the chosen card.
        val binding = convertView?.let { ItemCardSpinnerBinding.bind(it) }
            ?: ItemCardSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)

        getItem(position)?.cardName?.let {
            binding.tvName.text = it
        }

        return binding.root
    }
}
