/*
 * Shows the empty-state row of the price list for a PriceEmptyItem, choosing an illustration from
 * the item's category string. The strings "camping_glamping", "pension_poolvilla" and "hotel" each
 * map to a drawable. Any other value hides the image. The title and description are made visible
 * on every bind, and their text comes from the layout itself.
 */
package kr.co.belrato.waug.ota.waus.adapters.details.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.AsListEmptyBinding

import models.DetailItem
import models.PriceEmptyItem

import kr.co.belrato.waug.R

/**
 * 가격현황 ( 데이터 없음 )
 * - 데이터 없음 항목
 */
class WADetailPriceEmptyDelegate : AdapterDelegate<ArrayList<DetailItem>>() {

    /**
     * PriceEmptyItem rows route here, which makes the later cast hold.
     */
    override fun isForViewType(items: ArrayList<DetailItem>, position: Int): Boolean {
        return items[position] is PriceEmptyItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = AsListEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: ArrayList<DetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is AsListEmptyBinding) {
            val binding = holder.binding
            val item = items[holder.bindingAdapterPosition] as PriceEmptyItem

            binding.apply {
                // Matching uses exact string equality, so a category differing in case or spelling
                // falls to else and hides the image.
                when(item.category) {
                    "camping_glamping" -> {
                        imgEmtpy.setImageResource(R.drawable.waug_images_camping)
                        // Visibility is set again in each branch because a recycled holder may
                        // have had the image hidden by an earlier else.
                        imgEmtpy.visibility = View.VISIBLE
                    }
                    "pension_poolvilla" -> {
                        imgEmtpy.setImageResource(R.drawable.waug_images_hanok)
                        imgEmtpy.visibility = View.VISIBLE
                    }
                    "hotel" -> {
                        imgEmtpy.setImageResource(R.drawable.waug_images_double_bed)
                        imgEmtpy.visibility = View.VISIBLE
                    }
                    else -> {
                        // Any unmatched category, for example "motel", leaves no illustration, but
                        // the title and description still show.
                        imgEmtpy.visibility = View.GONE
                    }
                }

                // Only visibility is set here; the title and description text come from the
                // layout, not the item.
                txtTitle.visibility = View.VISIBLE
                txtDescription.visibility = View.VISIBLE
            }
        }
    }
}
