/*
 * Binds a SearchListModel row for a delegating RecyclerView adapter. onCreateViewHolder inflates
 * AsMainSearchBinding into a BindingViewHolder, and isForViewType claims only SearchListModel
 * items. onBindViewHolder fills the search-result, check-in/out and room-info texts. It then
 * attaches a clicksDelay stream to each of those texts and to the search button, and each stream
 * reports a FilterActionType to onClickSearchCell. The model's isVerified state sets the search
 * button's colors and decides whether its click is forwarded at all.
 */
package kr.co.belrato.waug.ota.waus.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.AsMainSearchBinding
import filter.FilterActionType
import listitem.ListItem
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.DrawableRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer
import models.SearchListModel
import viewholder.BindingViewHolder

/**
 * onClickSearchCell is also called from VerifiedSearchClickListener through its delegate
 * reference, not only from the lambdas in onBindViewHolder.
 */
class WausMainSearchListDelegate(
    private val onClickSearchCell: (FilterActionType) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            AsMainSearchBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is SearchListModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // If the holder is not a BindingViewHolder or its binding is not AsMainSearchBinding, the
        // bind does nothing.
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is AsMainSearchBinding) {
                // The row is read by the holder's bindingAdapterPosition rather than the position
                // argument, and the cast throws if that slot holds another ListItem type.
                val searchListModel = items[holder.bindingAdapterPosition] as SearchListModel

                binding.txtSearchResult.text = searchListModel.model.name
                binding.txtCheckInCheckOut.text = searchListModel.model.getCheckInOutText(
                    binding.root.context,
                    StringResources.checkInOutText
                )
                binding.txtRoomInfo.text = searchListModel.model.roomInfo.getRoomInfoText(
                    binding.root.context
                )

                // One isVerified result picks both the text color and the background, so the two
                // always match: verified gives the verified pair, otherwise the unverified pair.
                binding.btnSearch.apply {
                    setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            if (searchListModel.model.isVerified()) {
                                ColorRes.searchButtonVerified
                            } else {
                                ColorRes.searchButtonUnverified
                            }
                        )
                    )
                    setBackgroundResource(
                        if (searchListModel.model.isVerified()) {
                            DrawableRes.searchButtonVerifiedBackground
                        } else {
                            DrawableRes.searchButtonUnverifiedBackground
                        }
                    )
                }

                // Tapping the result text sends Suggestion, the dates send CheckInOut and the room
                // info sends RoomInfo. These subscriptions are created again on every bind of the
                // holder.
                binding.txtSearchResult.clicksDelay().subscribe { onClickSearchCell.invoke(FilterActionType.Suggestion) }
                binding.txtCheckInCheckOut.clicksDelay().subscribe { onClickSearchCell.invoke(FilterActionType.CheckInOut) }
                binding.txtRoomInfo.clicksDelay().subscribe { onClickSearchCell.invoke(FilterActionType.RoomInfo) }
                binding.btnSearch.clicksDelay().subscribe(VerifiedSearchClickListener(searchListModel, this))
            }
        }
    }

    // Forwards the search click only when the filter model is verified.
    private class VerifiedSearchClickListener<T : Any>(
        private val searchListModel: SearchListModel,
        private val delegate: WausMainSearchListDelegate
    ) : ClickConsumer<T> {
        /**
         * isVerified is checked when the click arrives, not when the row was bound, so an
         * unverified model swallows the Search action.
         */
        override fun accept(value: T) {
            if (searchListModel.model.isVerified()) {
                delegate.onClickSearchCell.invoke(FilterActionType.Search)
            }
        }
    }
}
