package sectionview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.CardListSwipeBinding
import databinding.ListItemSectionAccommodationBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.adapter.GoodsSwipeCardListAdapter
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.components.header.setView
import viewholder.BindingViewHolder

/**
 * Sets up a section row once per holder: one sideways list with the section's goods cards first
 * and its accommodation cards after them. The wish-list callbacks do not depend on the section.
 */
fun CardListSwipeBinding.initSectionView(
    onRequestSignIn: () -> Unit,
    onClickGoodsWishList: (GoodsDTO, Boolean) -> Unit,
    onClickAccommodationWishList: (Long, Boolean) -> Unit,
) {
    recyclerView.adapter = ConcatAdapter(
        GoodsSwipeCardListAdapter(onRequestSignIn, onClickGoodsWishList),
        SectionAccommodationAdapter(onRequestSignIn, onClickAccommodationWishList),
    )
    extraView.visibility = View.GONE
}

/**
 * Shows [section]: its title, a "more" button (only when the section has a url, which it passes
 * to [onClickMore]) and its cards. A section with no cards hides the whole row.
 */
fun CardListSwipeBinding.bindSection(
    section: SectionDTO,
    onClickMore: (String) -> Unit,
    onClickGoods: (GoodsDTO) -> Unit,
    onClickAccommodation: (AccommodationDTO) -> Unit,
) {
    layoutHeader.setView(section.title, isVisibleBtn = section.url.isNotEmpty()) {
        onClickMore(section.url)
    }
    val adapters = (recyclerView.adapter as? ConcatAdapter)?.adapters.orEmpty()
    adapters.filterIsInstance<GoodsSwipeCardListAdapter>().firstOrNull()
        ?.putItems(section.goodCards, onClickGoods)
    adapters.filterIsInstance<SectionAccommodationAdapter>().firstOrNull()
        ?.putItems(section.accommodations, onClickAccommodation)
    root.visibility =
        if (section.goodCards.isEmpty() && section.accommodations.isEmpty()) View.GONE else View.VISIBLE
}

/**
 * Accommodation cards of a section: image, wish-list button, name and address. The wish button
 * asks for sign-in when signed out; otherwise it flips the accommodation's wished state and
 * reports it.
 */
internal class SectionAccommodationAdapter(
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (Long, Boolean) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<ListItemSectionAccommodationBinding>>() {
    private val items = arrayListOf<AccommodationDTO>()
    private var onClickItem: ((AccommodationDTO) -> Unit)? = null

    fun putItems(items: List<AccommodationDTO>, onClickItem: (AccommodationDTO) -> Unit) {
        this.onClickItem = onClickItem
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemSectionAccommodationBinding> =
        BindingViewHolder(ListItemSectionAccommodationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemSectionAccommodationBinding>, position: Int) {
        val binding = holder.binding
        val item = items[holder.bindingAdapterPosition]
        binding.imgAccommodation.load(item.getImageUrl())
        binding.tvTitle.text = item.title
        binding.tvAddress.text = item.address
        binding.btnWishlist.setImageResource(if (item.isWished) DrawableRes2.icWishlistOn else DrawableRes2.icWishlistOff)
        binding.btnWishlist.setOnClickListener {
            if (AuthManager.isSignedOut(it.context)) {
                onRequestSignIn()
            } else {
                item.isWished = !item.isWished
                binding.btnWishlist.setImageResource(if (item.isWished) DrawableRes2.icWishlistOn else DrawableRes2.icWishlistOff)
                onClickWishList(item.id, item.isWished)
            }
        }
        binding.root.setOnClickListener { onClickItem?.invoke(item) }
    }
}
