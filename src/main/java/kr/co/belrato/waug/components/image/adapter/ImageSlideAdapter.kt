/*
 * RecyclerView adapter for a slider of image URLs, in which the first page can also play a video
 * file or offer a YouTube play button. putItems replaces the list and the video sources together
 * and rebinds everything. Binding position 0 with a video file stores that page's player view.
 * restart, pause and destroy then act on that stored view, and do nothing until it has been set.
 * Page height is fixed per adapter by its view type.
 */
package kr.co.belrato.waug.components.image.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import databinding.ImageSlideItemBinding
import imageloader.loadImage as load
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.getYoutubeVideoId
import kr.co.belrato.waug.extensions.utils.startYoutube
import kr.co.belrato.waug.views.WaugVideoPlayerView
import viewholder.BindingViewHolder

class ImageSlideAdapter(
  private val lifecycleOwner: LifecycleOwner,
  private var defaultViewType: Int = TYPE_LARGE,
) : RecyclerView.Adapter<BindingViewHolder<ImageSlideItemBinding>>() {

  /**
   * Player view of the page bound at position 0 when a video file is set; null until such a bind
   * happens.
   */
  private var videoView: WaugVideoPlayerView? = null
  val items = arrayListOf<String>()
  private var videoUrl: String = ""
  private var videoFileUrl: String = ""

  /**
   * The video sources are stored before notifyDataSetChanged, so the rebind that follows reads the
   * new values.
   */
  fun putItems(list: List<String>, videoUrl: String, videoFileUrl: String) {
    this.videoUrl = videoUrl
    this.videoFileUrl = videoFileUrl
    items.clear()
    items.addAll(list)
    notifyDataSetChanged()
  }

  private var onClickItem: ((Int) -> Unit)? = null

  fun setOnClickItem(listener: (Int) -> Unit) {
    onClickItem = listener
  }

  companion object {
    const val TYPE_LARGE = 1
    const val TYPE_MEDIUM = 2
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ImageSlideItemBinding> {
    val binding = ImageSlideItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    // The height comes from the adapter's defaultViewType, not from the viewType argument: large
    // is 300 dp, medium is 120 dp, and any other value falls back to 300 dp.
    val height = when (defaultViewType) {
      TYPE_LARGE -> 300f
      TYPE_MEDIUM -> 120f
      else -> 300f
    }

    binding.imageView.updateLayoutParams<ConstraintLayout.LayoutParams> {
      this.height = height.dpToPixel
    }

    binding.videoView.updateLayoutParams<ConstraintLayout.LayoutParams> {
      this.height = height.dpToPixel
    }
    return BindingViewHolder(binding)
  }

  override fun onBindViewHolder(holder: BindingViewHolder<ImageSlideItemBinding>, position: Int) {
    val image = items[holder.bindingAdapterPosition]
    holder.binding.run {
      imageView.load(image, false)
      // A video file takes priority over a YouTube link, and no play icon is shown for it.
      if (videoFileUrl.isNotEmpty()) {
        ivPlay.isGone = true
        if (holder.bindingAdapterPosition == 0) {
          // Keeps this page's view so restart, pause and destroy can reach the player.
          this@ImageSlideAdapter.videoView = videoView
          videoView.loadVideo(lifecycleOwner, videoFileUrl, true)
        } else {
          videoView.isGone = true
        }
      } else {
        videoView.isGone = true
        // The play button appears only when a video id can be read from videoUrl, and only on the
        // first page.
        if (videoUrl.getYoutubeVideoId().isNullOrEmpty().not()) {
          if (holder.bindingAdapterPosition == 0) {
            ivPlay.isVisible = true
            ivPlay.setOnClickListener {
              root.context.startYoutube(videoUrl)
            }
          } else {
            ivPlay.isGone = true
            // Holders are reused, so a listener left over from the first page is removed here.
            ivPlay.setOnClickListener(null)
          }
        } else {
          ivPlay.isGone = true
        }
      }

      // The position is read when the click happens, not when the page is bound, so it follows any
      // later moves of the item.
      root.clicksDelay().subscribe {
        onClickItem?.invoke(holder.bindingAdapterPosition)
      }
    }
  }

  fun destroy() {
    // Releases the player through the stored view; this only acts if a video page has been bound.
    videoView?.releasePlayer()
  }

  fun restart() {
    videoView?.startPlayer()
  }

  fun pause() {
    videoView?.pausePlayer()
  }
}
