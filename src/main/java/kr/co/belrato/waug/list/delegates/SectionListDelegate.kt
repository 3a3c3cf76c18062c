/*
 * Shows a content section as one row of a RecyclerView adapter built from adapter delegates,
 * claiming SectionListItem entries. The sign-in and wish-list callbacks are wired once when the
 * holder is created, through initSectionView. bindSection runs on every bind with click handlers
 * that close over the bound item's SectionDTO.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.CardListSwipeBinding

import section.SectionListItem

import listitem.ListItem

import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO

import sectionview.bindSection
import sectionview.initSectionView

/**
 * The class is open so subclasses can override it. None of the six callbacks is invoked directly
 * here: each is either handed to initSectionView or wrapped in a lambda for bindSection.
 */
open class SectionListDelegate(
    private val onRequestSignIn: () -> Unit,
    private val onClickMore: (section: SectionDTO, key: String) -> Unit,
    private val onClickGoodsWishList: (item: GoodsDTO, isWish: Boolean) -> Unit,
    private val onClickGoodsInSection: (section: SectionDTO, item: GoodsDTO) -> Unit,
    private val onClickAccommodationWishList: (id: Long, isWish: Boolean) -> Unit,
    private val onClickAccommodationInSection: (section: SectionDTO, item: AccommodationDTO) -> Unit
):AdapterDelegate<ArrayList<ListItem>>() {

    override fun isForViewType(
        items: ArrayList<ListItem>,
        position: Int
    ): Boolean {
        return items[position] is SectionListItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = CardListSwipeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // These callbacks do not depend on which section is bound, so they are attached once per
        // created holder instead of on every bind.
        binding.initSectionView(
            onRequestSignIn,
            onClickGoodsWishList,
            onClickAccommodationWishList
        )

        binding.layoutHeader.root.apply {
            // The cast requires the header's layout params to be LinearLayoutCompat.LayoutParams.
            // Assigning layoutParams back afterwards makes the view apply the changed top margin.
            val params = layoutParams as LinearLayoutCompat.LayoutParams
            params.topMargin = getDpToPixel(8.0f)
            layoutParams = params
        }

        return  BindingViewHolder(binding)

    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if(holder is BindingViewHolder<*>){
            val binding = holder.binding
            if(binding is CardListSwipeBinding){
                // The lambdas below capture this section, so each click reports the section the
                // row held when it was bound. Each one pairs that section with the URL, goods or
                // accommodation that bindSection supplies.
                val section = (items[holder.bindingAdapterPosition] as SectionListItem).section
                binding.bindSection(
                    (items[holder.bindingAdapterPosition] as SectionListItem).section,
                    { url -> onClickMore(section, url) },
                    { goods -> onClickGoodsInSection(section, goods) },
                    { accommodation -> onClickAccommodationInSection(section, accommodation) }
                )
            }
        }
    }
}
