/*
 * Shows favorite areas as rows with an image and a title. Tapping a row opens AreaActivity for
 * that area and logs an "af_view_area" AppsFlyer event. putItems replaces the whole list and
 * rebinds all rows. There is no expand state: every tap navigates.
 */
package kr.co.belrato.waug.main.country.adapters

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.databinding.FavoriteAreaItemBinding
import kr.co.belrato.waug.model.internal.main.InPopularAreaModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.clicksDelay

/**
 * The activity is the launch context for AreaActivity and the context passed to AppsFlyer.
 */
class FavoriteAreaListAdapter(private val activity: FragmentActivity) :
    RecyclerView.Adapter<BindingViewHolder<FavoriteAreaItemBinding>>() {

    private val items = arrayListOf<InPopularAreaModel>()
    private val openPositionMap = SparseBooleanArray()

    //============================================================================
    //
    // Public
    //
    //============================================================================

    fun putItems(items: ArrayList<InPopularAreaModel>) {
        // Clears the list before copying, so an empty input leaves the list empty.
        this.items.clear()
        this.items.addAll(items)
        this.items.forEachIndexed { index, _ ->
            openPositionMap.put(index, false)
        }
        // Rebinds every row, because the whole list may have changed.
        notifyDataSetChanged()
    }

    //============================================================================
    //
    // Override
    //
    //============================================================================

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<FavoriteAreaItemBinding> {
        val binding = FavoriteAreaItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<FavoriteAreaItemBinding>, position: Int) {
        val binding = holder.binding
        val context = holder.itemView.context
        // Indexed by bindingAdapterPosition, the position the adapter currently has for this
        // holder.
        val model = items[holder.bindingAdapterPosition]

        with(model) {
            // The image comes from the model's titleImage URL and is loaded into imgArea.
            ImageLoader.load(context, this.titleImage, binding.imgArea, false, false, false)
            binding.titleText.text = this.title
        }

        // Listener
        binding.btnForeground.clicksDelay().subscribe {
            // The listener sits on btnForeground, not the root, so taps reach only that view.
            with(model) {
                // 도시 클릭시 화면 이동은 하위 아이템이 있든 없든 AreaActivity 로 이동한다.
                AreaActivity.start(
                    activity,
                    this.areaId
                )

                // AppsFlyer Event
                sendAppsFlyerEvent(this.areaId, this.title)
            }
        }
    }

    //============================================================================
    //
    // Private
    //
    //============================================================================

    /**
     * AppsFlyer Event
     *
     * @param areaId
     * @param title
     */
    private fun sendAppsFlyerEvent(areaId: Long, title: String) {
        // The event name is fixed, because every tap in this list leads to an area screen.
        AppsFlyerLib.getInstance().logEvent(
            activity,
            "af_view_area",
            mapOf(
                "af_content_id" to "$areaId",
                "af_content" to title
            )
        )
    }
}
