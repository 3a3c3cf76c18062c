package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import databinding.GoodDetailImageItemBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.goods.GoodImageListActivity
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.Util
import viewholder.BindingViewHolder

/**
 * The older goods page's images, one page at a time across [recyclerView]. The first image carries
 * the original badge when the goods has one and a play button when it has a video; a click on an
 * image opens the image list at that image.
 */
class GoodDetailImageListAdapter(
    private val activity: Activity,
    recyclerView: RecyclerView,
) : RecyclerView.Adapter<BindingViewHolder<GoodDetailImageItemBinding>>() {

    private val images = ArrayList<String>()
    private var isShowWaugBadge = false
    private var youtubeId = ""

    init {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(recyclerView)
    }

    /** Replaces the images; [youtubeId] is the goods' video link, empty when it has none. */
    fun setItems(images: List<String>, isShowWaugBadge: Boolean, youtubeId: String) {
        this.images.clear()
        this.images.addAll(images)
        this.isShowWaugBadge = isShowWaugBadge
        this.youtubeId = youtubeId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<GoodDetailImageItemBinding> {
        val binding = GoodDetailImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = BindingViewHolder(binding)
        binding.imgGood.clicksDelay().subscribe {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) GoodImageListActivity.start(activity, images, position)
        }
        binding.imgYoutube.clicksDelay().subscribe { Util.startYoutube(activity, youtubeId) }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder<GoodDetailImageItemBinding>, position: Int) {
        with(holder.binding) {
            ImageLoader.loadImage(activity, images[position], imgGood)
            val isFirst = position == 0
            imgWaugBadge.visibility = if (isFirst && isShowWaugBadge) View.VISIBLE else View.GONE
            imgYoutube.visibility = if (isFirst && youtubeId.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
