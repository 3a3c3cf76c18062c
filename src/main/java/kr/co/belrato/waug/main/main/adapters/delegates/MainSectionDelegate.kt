/*
 * Renders one MainSectionModel row in the main-screen list of MainModel items, and is chosen for a
 * position by a runtime type check. The sign-in, wishlist and accommodation callbacks are attached
 * through AreaSectionBinder once, when the view is inflated. Each later bind only pushes the
 * section data through bindSection. That call also registers a click handler that logs a Firebase
 * event with the section title and the clicked goods id.
 */
package kr.co.belrato.waug.main.main.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import binder.AreaSectionBinder
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.model.internal.main.delegates.MainSectionModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.util.BindingViewHolder
import databinding.DelegateSectionItemBinding

/**
 * MainSectionModel Item에 대한 AdapterDelegate입니다.
 */
class MainSectionDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (Long, Boolean) -> Unit,
    private val onClickAccommodation: (WAccommodationModel) -> Unit
) : AdapterDelegate<ArrayList<MainModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewBinding =
            DelegateSectionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        // Listeners are wired here, once per inflated view, so recycling a holder only swaps its
        // data and never stacks callbacks.
        AreaSectionBinder.getInstance().bind(
            activity,
            viewBinding,
            onRequestSignIn,
            onClickWishList,
            onClickAccommodation,
            null
        )
        return BindingViewHolder(viewBinding)
    }

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        return items[position] is MainSectionModel
    }

    override fun onBindViewHolder(
        items: ArrayList<MainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Holders from other delegates, or with a different binding type, are skipped without
        // binding anything.
        if (holder !is BindingViewHolder<*>) return
        val viewBinding = holder.binding as? DelegateSectionItemBinding ?: return
        // The item is read at the holder's current adapter position, and the unchecked cast
        // depends on isForViewType having matched a MainSectionModel there.
        val data = (items[holder.bindingAdapterPosition] as MainSectionModel).data
        // The click lambda captures this bind's data, so the logged section_title is the title of
        // the section shown when the item was bound.
        AreaSectionBinder.getInstance().bindSection(activity, viewBinding, data) { model ->
            FBSendEvent.getInstance().sendEvent(
                "main_home_good_section_click",
                bundleOf(
                    "section_title" to data.title,
                    "good_idx" to model.goodsId
                )
            )
        }
    }
}
