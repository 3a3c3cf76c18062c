/*
 * Renders the exclusive-goods row: a snapping horizontal list of goods over a front image, a back
 * image and a video. When the snapped page changes, the scroll callback loads that page's image
 * into the front view, preloads the next page's image into the back view and restarts a linear
 * zoom of the front image. The callback also loads the page's video. The listener, last page and
 * animator are delegate fields shared by every holder this delegate creates. Each
 * onCreateViewHolder replaces the listener, and each bind replaces its callback and the animator.
 */
package kr.co.belrato.waug.list.delegates.waug.areas

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import area.AreaWaugExclusiveListModel
import databinding.DelegateAreaWaugExclusiveBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import decorations.GoodsItemDecoration
import exclusiveadapters.AreaWaugExclusiveListAdapter
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.listeners.SnapPagerScrollListener
import listitem.ListItem
import viewholder.BindingViewHolder

class AreaWaugExclusiveListDelegate(
    private val lifecycleOwner: LifecycleOwner,
    private val onClickGoodsInWaugExclusive: (GoodsDTO) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    /**
     * Holds the listener of the most recently created holder, and onBindViewHolder installs its
     * page callback on it.
     */
    private var snapPagerScrollListener: SnapPagerScrollListener? = null
    /**
     * Stores the last page the callback handled, where -1 means none. Because of this, the first
     * callback, even for page 0, counts as a change.
     */
    private var prePosition = -1
    private var animator: ObjectAnimator? = null
    /**
     * The length is in seconds and is multiplied by 1000 for setDuration, which gives 12000 ms.
     */
    private val animSeconds = 12L
    /**
     * This is the end scale of the zoom: the front image grows from its normal size to twice that
     * size on both axes.
     */
    private val maxScale = 2f

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is AreaWaugExclusiveListModel

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAreaWaugExclusiveBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            recycler.adapter = AreaWaugExclusiveListAdapter(this@AreaWaugExclusiveListDelegate.onClickGoodsInWaugExclusive)
            PagerSnapHelper().also {
                it.attachToRecyclerView(recycler)
                // The listener is built with the snap helper so it can report the snapped page,
                // and it is registered on the list through addOnScrollListener.
                snapPagerScrollListener = SnapPagerScrollListener(it, SnapPagerScrollListener.START, true).also(recycler::addOnScrollListener)
            }
            // The decoration is added once at creation, because adding it on every bind would
            // stack decorations on a recycled list.
            recycler.addItemDecoration(GoodsItemDecoration(this.root.context))
        }

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(items: ArrayList<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder !is BindingViewHolder<*>) return
        (holder.binding as? DelegateAreaWaugExclusiveBinding)?.let { binding ->
            val model = items[holder.bindingAdapterPosition] as AreaWaugExclusiveListModel

            // SnapPagerScrollListener 중심으로 안쪽에 있는 item의 callback event 처리
            this.prePosition = -1
            // prePosition is reset to -1 just before this. As a result, the first page reported
            // after binding a new model reloads its images and animation even when its number
            // matches the old page.
            this.snapPagerScrollListener?.setPageScrollCallback { page, _ ->
                if (this.prePosition != page) {
                    this.prePosition = page

                    ImageLoader.load(binding.imgGoodsFront, model.goods[page].titleImage)
                    // The back image is loaded only when a next item exists. With 4 goods,
                    // lastIndex is 3, so page 3 leaves the back image unchanged.
                    if (page < model.goods.lastIndex) {
                        ImageLoader.load(binding.imgGoodsBack, model.goods[page + 1].titleImage)
                    }
                    // The previous animation is cancelled first so that only one animator drives
                    // the front image's scale at a time.
                    this.animator?.cancel()
                    this.animator = ObjectAnimator.ofPropertyValuesHolder(
                        binding.imgGoodsFront,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, maxScale),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, maxScale)
                    ).setDuration(animSeconds * 1000)
                        .apply { setInterpolator(LinearInterpolator()) }
                        .also(ObjectAnimator::start)
                }
                // This runs outside the page-change check, so the video is loaded again on every
                // callback, including repeats of the same page.
                binding.videoGoods.loadVideo(this.lifecycleOwner, model.goods[page].videoFileUrl)
            }
            // 굿즈 단축리스트 표출하는 RecyclerView Adapter
            (binding.recycler.adapter as AreaWaugExclusiveListAdapter).putItems(model.goods)
            // Binding starts the zoom right away without waiting for a scroll callback. This
            // animator sets no interpolator, so it uses ObjectAnimator's default
            // accelerate-decelerate curve.
            this.animator?.cancel()
            this.animator = ObjectAnimator.ofPropertyValuesHolder(
                binding.imgGoodsFront,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, maxScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, maxScale)
            ).setDuration(animSeconds * 1000)
                .also(ObjectAnimator::start)
        }
    }
}
