package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAsMainRecentBinding
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import viewholder.BindingViewHolder

/** The older hotel main's name for the recent searches' list. */
typealias ASMainRecentItemListAdapter = HotelMainRecentItemListAdapter

/**
 * The recent hotel searches of the hotel main screen. Tapping one hands it to onClickRecentItem;
 * its delete button removes it from the cache and from this list, then calls onItemRemoved so the
 * owner can drop the row once nothing is left.
 */
class HotelMainRecentItemListAdapter(
    private val onClickRecentItem: (ASRequiredFilterModel) -> Unit,
    private val onItemRemoved: () -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<ItemAsMainRecentBinding>>() {

    /** As the older hotel main's recent row makes it, with its activity (the rows read their context from the views). */
    constructor(activity: Activity, onClickRecentItem: (ASRequiredFilterModel) -> Unit, onItemRemoved: () -> Unit) :
        this(onClickRecentItem, onItemRemoved)

    private val items = ArrayList<ASRequiredFilterModel>()

    fun putItems(recentFilters: List<ASRequiredFilterModel>) {
        items.clear()
        items.addAll(recentFilters)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemAsMainRecentBinding> =
        BindingViewHolder(ItemAsMainRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.root.setOnClickListener {
                items.getOrNull(bindingAdapterPosition)?.let { onClickRecentItem(it) }
            }
            binding.deleteButton.setOnClickListener {
                val position = bindingAdapterPosition
                val item = items.getOrNull(position) ?: return@setOnClickListener
                DataCacheManager.getInstance().removeRecentAllStaySearch(binding.root.context, item)
                items.removeAt(position)
                notifyItemRemoved(position)
                onItemRemoved()
            }
        }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemAsMainRecentBinding>, position: Int) {
        val item = items[position]
        holder.binding.nameText.text = item.name
        holder.binding.dateText.text = "${item.checkInDate} ~ ${item.checkOutDate}"
    }
}
