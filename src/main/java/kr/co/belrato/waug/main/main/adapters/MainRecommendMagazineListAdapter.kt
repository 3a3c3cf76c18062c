/*
 * putItems copies the given areas into the adapter's list and redraws all rows. Binding loads the
 * title image through the activity, sets the title, and makes a tap start the magazine list for
 * that row's areaId.
 */
package kr.co.belrato.waug.main.main.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemMainRecommendMagazineBinding
import kr.co.belrato.waug.magazine.MagazineListActivity
import kr.co.belrato.waug.model.internal.magazines.InMagazinePopularAreasModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader

/**
 * The older home's magazines of popular areas: a card per area (image and title); a tap opens the
 * area's magazines.
 */
class MainRecommendMagazineListAdapter(
    private val activity: Activity
) : RecyclerView.Adapter<BindingViewHolder<ListItemMainRecommendMagazineBinding>>() {

    /**
     * The adapter owns this list. Later changes to the list passed to putItems show only after
     * putItems is called again.
     */
    private val items = ArrayList<InMagazinePopularAreasModel>()

    fun putItems(items: List<InMagazinePopularAreasModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemMainRecommendMagazineBinding> =
        BindingViewHolder(ListItemMainRecommendMagazineBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemMainRecommendMagazineBinding>, position: Int) {
        val model = items[holder.bindingAdapterPosition]
        ImageLoader.load(activity, model.titleImage, holder.binding.imgMagazine)
        holder.binding.tvTitle.text = model.title
        // The click handler captures this row's model, so a tap opens the magazines of the area
        // most recently bound into this holder.
        holder.binding.root.setOnClickListener { MagazineListActivity.start(activity, model.areaId) }
    }
}
