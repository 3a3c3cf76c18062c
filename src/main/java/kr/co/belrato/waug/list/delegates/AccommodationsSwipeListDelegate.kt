/*
 * Renders one list row as a titled strip of accommodation cards that scrolls sideways and snaps to
 * cards. When a row view is created, the header gets the constructor's title, button flag and
 * more-click callback. The inner RecyclerView gets one card adapter, wired to the sign-in,
 * wish-list and card-click callbacks, plus a GoodsSnapHelper. Binding then only swaps the card
 * data, so the header and callbacks are fixed per delegate instance, not per model.
 */
package kr.co.belrato.waug.list.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.adapter.AccommodationSwipeCardListAdapter
import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.databinding.ComponentsModuleCardListSwipeViewBinding
import kr.co.belrato.waug.list.models.AccommodationsSwipeListModel
import kr.co.belrato.waug.list.models.DelegateItem
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.GoodsSnapHelper

/**
 * Open for subclassing; isVisibleBtn defaults to false and onClickMore to null, so callers may
 * omit both.
 */
open class AccommodationsSwipeListDelegate(
    private val activity: Activity,
    private val title: String,
    private val isVisibleBtn: Boolean = false,
    private val onRequestSignIn: () -> Unit,
    private val onClickMore: (() -> Unit)? = null,
    private val onClickAccommodationWishList: (Long, Boolean) -> Unit,
    private val onClickAccommodation: (WAccommodationModel) -> Unit
) : AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ComponentsModuleCardListSwipeViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            layoutHeader.setView(
                title = title,
                isVisibleBtn = isVisibleBtn,
                onClickMore = onClickMore
            )
            recyclerView.apply {
                // Built once per view holder and reused across binds; onBindViewHolder reaches it
                // by casting recyclerView.adapter, so changing this adapter's type breaks that
                // cast.
                adapter = AccommodationSwipeCardListAdapter(
                    activity,
                    onRequestSignIn,
                    onClickAccommodationWishList,
                    onClickAccommodation
                )
            }
            // Attached here, once per created row, rather than in onBindViewHolder, which runs
            // again on every rebind of a recycled row.
            GoodsSnapHelper().attachToRecyclerView(recyclerView)
            // The footer is hidden for every row this delegate creates.
            footer.isVisible = false
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<DelegateItem>,
        position: Int
    ): Boolean {
        return items[position] is AccommodationsSwipeListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder with a different binding is left untouched rather than failing.
        if (holder is BindingViewHolder<*> && holder.binding is ComponentsModuleCardListSwipeViewBinding) {
            val binding = holder.binding as ComponentsModuleCardListSwipeViewBinding
            // Reads the item at the holder's bindingAdapterPosition instead of the position
            // parameter; the cast relies on isForViewType having matched an
            // AccommodationsSwipeListModel there.
            val model = items[holder.bindingAdapterPosition] as AccommodationsSwipeListModel
            val adapter = binding.recyclerView.adapter as AccommodationSwipeCardListAdapter

            adapter.setItems(model.items)
        }
    }
}
