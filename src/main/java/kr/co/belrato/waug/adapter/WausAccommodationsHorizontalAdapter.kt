package kr.co.belrato.waug.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.waug.databinding.ListItemWausAccommodationCardVerticalBinding
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.viewholder.WausAccommodationCardVerticalUtil
import kr.co.belrato.waug.util.BindingViewHolder

/**
 * Stay cards swiped sideways (the older stays main's recent row, the area section row), drawn by the stays card helper.
 * The cards send their own wish-list changes, so [onClickWishList] is not called by them; a tap
 * goes to [onClickAccommodation].
 */
class WausAccommodationsHorizontalAdapter(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    onClickWishList: ((Long, Boolean) -> Unit)?,
    private val onClickAccommodation: (WAccommodationModel) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ListItemWausAccommodationCardVerticalBinding>>() {

    private val items = ArrayList<WAccommodationModel>()

    /** Replaces the stays. */
    fun putItems(items: List<WAccommodationModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ListItemWausAccommodationCardVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemWausAccommodationCardVerticalBinding>, position: Int) {
        WausAccommodationCardVerticalUtil.getInstance().setView(
            activity, holder.binding, items[holder.bindingAdapterPosition], WausFilterModel(), false,
            onRequestSignIn, onClickAccommodation
        )
    }
}
