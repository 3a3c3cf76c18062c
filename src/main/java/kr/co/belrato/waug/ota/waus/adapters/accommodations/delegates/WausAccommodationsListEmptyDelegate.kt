/*
 * Draws the placeholder row shown when no accommodations match. The code given to the constructor
 * decides the image: "pension_poolvilla" and "camping_glamping" each get their own drawable, and
 * every other code hides the image. Since code is fixed per adapter, each empty row in one list
 * looks the same.
 */
package kr.co.belrato.waug.ota.waus.adapters.accommodations.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.databinding.DelegateAsListEmptyBinding
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListEmptyModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListModel
import kr.co.belrato.waug.util.BindingViewHolder

internal class WausAccommodationsListEmptyDelegate(
    private val code: String
) : AdapterDelegate<ArrayList<WausAccommodationsListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsListEmptyBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<WausAccommodationsListModel>, position: Int
    ): Boolean {
        return (items[position] is WausAccommodationsListEmptyModel)
    }

    override fun onBindViewHolder(
        items: ArrayList<WausAccommodationsListModel>, position: Int,
        holder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
        if (holder !is BindingViewHolder<*>) return

        val b = holder.binding
        if (b is DelegateAsListEmptyBinding) {
            // Every branch sets visibility, so a recycled holder never keeps the image state left
            // from an earlier bind.
            when (code) {
                "pension_poolvilla" -> {
                    b.emptyImageView.setImageResource(R.drawable.ic_pension_poolvilla_empty)
                    b.emptyImageView.visibility = View.VISIBLE
                }
                "camping_glamping" -> {
                    b.emptyImageView.setImageResource(R.drawable.ic_camping_glamping_empty)
                    b.emptyImageView.visibility = View.VISIBLE
                }
                else -> {
                    // Hiding the image rather than leaving an old drawable in place means unknown
                    // codes show the placeholder without any picture.
                    b.emptyImageView.visibility = View.GONE
                }
            }
        }
    }
}
