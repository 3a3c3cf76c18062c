/*
 * Keeps a list of accommodation DTOs for a RecyclerView and binds each row through the card
 * setView extension, passing the shared filter model and the three callbacks. Rows are appended
 * with putItems, emptied with clearAdapter and dropped one at a time by id with removeItem. The
 * list changes only through these methods.
 */
package kr.co.belrato.waug.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import viewholder.BindingViewHolder

import databinding.AccommodationWishListItemBinding

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.components.card.product.setView
import kr.co.belrato.waug.model.waus.WausFilterModel

/**
 * 위시리스트 숙소
 */
class WausAccommodationsWishListAdapter(
    private val filterModel: WausFilterModel,
    private val onRequestSignIn: () -> Unit,
    private val onClickAccommodationWishList: (id: Long, status: Boolean) -> Unit,
    private val onClickAccommodation: (dto: AccommodationDTO) -> Unit
): RecyclerView.Adapter<BindingViewHolder<AccommodationWishListItemBinding>>() {

    /**
     * Rows in insertion order. Duplicate ids can appear because putItems does not check for them.
     */
    private val items = arrayListOf<AccommodationDTO>()

    /* Adapter 초기화 함수 */
    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * 데이터 추가
     */
    fun putItems(items: List<AccommodationDTO>) {
        // Appends and does not replace, so a full reload needs clearAdapter first.
        this.items.addAll(items)
        // Redraws every row, not just the appended range.
        notifyDataSetChanged()
    }

    /**
     * 데이터 삭제
     */
    fun removeItem(id: Long) {
        // Picks the last match, so with ids [5, 7, 5] a call with 5 removes index 2 and leaves the
        // first copy. An unknown id does nothing.
        val position = items.indexOfLast { it.id == id }
        if (position != -1) {
            items.removeAt(position)
            // Reports only the removed row, and the rows after it shift down by one.
            notifyItemRemoved(position)
        }
    }

    /**
     * 아이템 바인딩
     */
    override fun onBindViewHolder(holder: BindingViewHolder<AccommodationWishListItemBinding>, position: Int) {
        val binding = holder.binding
        // Reads the holder's current adapter position instead of the position argument.
        val dto = items[holder.bindingAdapterPosition]
        binding.setView(
            accommodation = dto,
            filter = filterModel,
            onRequestSignIn,
            onClickAccommodationWishList,
            onClickAccommodation
        )
    }

    /**
     * 뷰홀더 생성
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<AccommodationWishListItemBinding> {
        val binding = AccommodationWishListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

}
