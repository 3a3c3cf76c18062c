package areaadapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.AreasSightItemBinding
import imageloader.loadImage
import kr.co.belrato.core.data.model.response.areas.AreaSightDTO
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

/** The sights of an area, side by side: cover image and name; a tap opens the sight's goods. */
class AreaSightListAdapter(
    private val onClickSight: (Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<AreasSightItemBinding>>() {

    private val items = ArrayList<AreaSightDTO>()

    /** Replaces the whole list. */
    fun putItems(items: List<AreaSightDTO>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<AreasSightItemBinding> {
        val holder = BindingViewHolder(AreasSightItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // Wired once per holder; the sight is read at click time from the holder's position.
        holder.binding.root.clicksDelay().subscribe {
            items.getOrNull(holder.bindingAdapterPosition)?.let { sight -> onClickSight(sight.id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder<AreasSightItemBinding>, position: Int) {
        val sight = items[position]
        holder.binding.imgSight.loadImage(sight.getMobileCoverImageUrl(), area = true)
        holder.binding.tvSightName.text = sight.sightsName
    }
}
