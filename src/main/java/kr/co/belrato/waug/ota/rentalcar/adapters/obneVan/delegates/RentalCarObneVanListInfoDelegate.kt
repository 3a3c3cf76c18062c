/*
 * Renders the list rows that hold a RentalCarAgencyDetailListInfoModel: the obneVan's name, an
 * optional introduction and an optional review button. The adapter calls isForViewType to send
 * rows here, then onCreateViewHolder to wrap the inflated binding in a BindingViewHolder, then
 * onBindViewHolder to fill it from the model's obneVan. A click on the review button goes to
 * ReviewClickConsumer, which starts ReviewsActivity.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateRentalCarAgencyDetailListInfoBinding
import java.text.DecimalFormat
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import formatter.PriceFormatter
import models.RentalCarAgencyDetailListInfoModel
import models.RentalCarAgencyDetailListModel

class RentalCarObneVanListInfoDelegate : AdapterDelegate<ArrayList<RentalCarAgencyDetailListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateRentalCarAgencyDetailListInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int
    ): Boolean {
        return items[position] is RentalCarAgencyDetailListInfoModel
    }

    override fun onBindViewHolder(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Returns quietly if the holder or its binding is not the kind onCreateViewHolder builds
        // here, which leaves the row unbound.
        val viewHolder = holder as? BindingViewHolder<*> ?: return
        val binding = viewHolder.binding as? DelegateRentalCarAgencyDetailListInfoBinding ?: return
        val context = binding.root.context
        // Reads the item at bindingAdapterPosition rather than the position argument; the cast
        // throws if that item is not an info model.
        val model = items[viewHolder.bindingAdapterPosition] as RentalCarAgencyDetailListInfoModel
        val obneVan = model.obneVan

        binding.name.text = obneVan.name

        // An introduction that is empty or only whitespace hides the view, so no blank gap is
        // left.
        if (obneVan.introduction.trim().isEmpty()) {
            binding.introduction.visibility = View.GONE
        } else {
            binding.introduction.visibility = View.VISIBLE
            binding.introduction.text = obneVan.introduction
        }

        // With no ratings the whole review button is hidden; otherwise the average is shown with
        // one decimal, e.g. 4 becomes "4.0" and 0.5 becomes "0.5".
        if (obneVan.reviewSummary.rateCnt == 0) {
            binding.btnReviews.visibility = View.GONE
        } else {
            binding.btnReviews.visibility = View.VISIBLE
            binding.rateAvg.text = DecimalFormat("#0.0").format(obneVan.reviewSummary.rateAvg)
            binding.reviewCount.text = context.getString(StringResources.reviewCount, PriceFormatter.format(obneVan.reviewSummary.rateCnt))
        }

        binding.btnReviews.clicksDelay()
            .subscribe(ReviewClickConsumer(context, obneVan))
    }

}
