/*
 * Renders main-list rows whose item is a KorailMainSectionModel as a swipeable card list, as one
 * delegate of a RecyclerView adapter. Listener wiring happens once per view holder in
 * onCreateViewHolder. onBindViewHolder only pushes the section's model and the goods click handler
 * into the already wired binding, so a recycled holder keeps its sign-in and wish-list callbacks.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.main.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import models.KorailMainSectionModel
import models.MainListItem
import binders.KorailMainSectionBinder
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.util.BindingViewHolder
import databinding.ComponentsModuleCardListSwipeViewBinding

class RenbevanMainSectionDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickGoodsWishList: (InGoodModel, Boolean) -> Unit,
    private val onClickGoods: (InGoodModel) -> Unit,
    private val onClickAccommodationWishList: (Long, Boolean) -> Unit,
    private val onClickAccommodation: (WAccommodationModel) -> Unit,
) : AdapterDelegate<ArrayList<MainListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches the view itself.
        val binding = ComponentsModuleCardListSwipeViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        KorailMainSectionBinder.bind(
            binding,
            activity,
            onRequestSignIn,
            onClickGoodsWishList,
            onClickAccommodationWishList,
            onClickAccommodation
        )

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<MainListItem>, position: Int) =
        items[position] is KorailMainSectionModel

    override fun onBindViewHolder(
        items: ArrayList<MainListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Holders or bindings of any other type are skipped silently instead of throwing.
        val vHolder = holder as? BindingViewHolder<*> ?: return
        val binding = vHolder.binding as? ComponentsModuleCardListSwipeViewBinding ?: return

        // The hard cast relies on isForViewType routing only KorailMainSectionModel items to this
        // delegate. The index comes from bindingAdapterPosition rather than the position argument.
        val item = items[vHolder.bindingAdapterPosition] as KorailMainSectionModel

        KorailMainSectionBinder.bindSection(binding, activity, item.model, onClickGoods)
    }
}
