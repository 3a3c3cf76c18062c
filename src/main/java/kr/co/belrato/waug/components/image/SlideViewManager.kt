/*
 * Extension functions that turn a view binding's RecyclerView into a one-page-at-a-time pager,
 * using a PagerSnapHelper, and keep its "current / total" indicator text up to date. Each binding
 * has two steps. First an init function installs the adapter, the snap helper and a scroll
 * listener. Then a data function finds that adapter by casting and fills it, so data put in before
 * init is silently ignored. The image slider also restarts or pauses its adapter's video player as
 * the user moves onto or away from the first page.
 */
package kr.co.belrato.waug.components.image

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.PagerSnapHelper
import banner.BannerAdapter
import databinding.ImageSlideBinding
import databinding.MiddleBannerBinding
import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.core.data.model.response.common.BannerItemDTO
import kr.co.belrato.waug.components.image.adapter.ImageSlideAdapter
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.goods.GoodImageListActivity
import kr.co.belrato.waug.listeners.SnapPagerScrollListener

/**
 * Builds the indicator label, for example (2, 5) gives "2 / 5".
 */
fun getIndicatorText(current: Int, total: Int): String {
  return "$current / $total"
}

fun ImageSlideBinding.updateData(imageList: List<String>, videoUrl: String, videoFileUrl: String) {
  // With zero or one image there is nothing to page through, so the indicator is hidden.
  if (imageList.size > 1) {
    tvIndicator.text = getIndicatorText(1, imageList.size)
    tvIndicator.isVisible = true
  } else {
    tvIndicator.isGone = true
  }
  // Lets the RecyclerView cache up to one off-screen view per image instead of rebinding them.
  slideView.setItemViewCacheSize(imageList.size)
  (slideView.adapter as? ImageSlideAdapter)?.putItems(imageList, videoUrl, videoFileUrl)
}

fun ImageSlideBinding.initView(lifecycleOwner: LifecycleOwner) {
  val adapter = ImageSlideAdapter(lifecycleOwner).apply {
    setOnClickItem {
      // Opens the full image list at the clicked position, using the adapter's current image list.
      GoodImageListActivity.start(slideView.context, items.toArrayList(), it)
    }
  }
  slideView.adapter = adapter
  val snapHelper = PagerSnapHelper().apply { attachToRecyclerView(slideView) }
  slideView.addOnScrollListener(
      SnapPagerScrollListener(snapHelper, SnapPagerScrollListener.START, true) { index ->
        (slideView.adapter as? ImageSlideAdapter)?.let {
          // The adapter only attaches its video player to the page at position 0, so the video
          // resumes there and is paused on every other page.
          if (index == 0) {
            it.restart()
          } else {
            it.pause()
          }
          // The index is zero-based: landing on index 1 of 4 images shows "2 / 4".
          tvIndicator.text = getIndicatorText(index + 1, it.itemCount)
        }
      },
  )
}

fun MiddleBannerBinding.initBanners() {
  val adapter = BannerAdapter()
  rvBanner.adapter = adapter
  val snapHelper = PagerSnapHelper().apply { attachToRecyclerView(rvBanner) }
  rvBanner.addOnScrollListener(
      SnapPagerScrollListener(snapHelper, SnapPagerScrollListener.START, true) { index ->
        (rvBanner.adapter as? BannerAdapter)?.let {
          // The snapped index is a raw adapter position, so the adapter maps it to a banner number
          // and banner count before it is shown.
          tvIndicator.text = getIndicatorText(it.getRealPosition(index) + 1, it.getRealCount())
        }
      },
  )
}

fun MiddleBannerBinding.setBanners(banners: List<BannerEntity>, onClickItem: (title: String, url: String) -> Unit) {
  // An empty list hides the whole banner block rather than showing an empty pager.
  if (banners.isEmpty()) {
    root.isGone = true
  } else {
    root.isVisible = true
    (rvBanner.adapter as? BannerAdapter)?.run {
      putItems(banners.map { BannerAdapter.Item(it.title, it.imgUrl, it.link) })
      setOnClickItem(onClickItem)
    }
    // Start in the middle so the banners can be scrolled in both directions
    rvBanner.scrollToPosition(Int.MAX_VALUE / 2)
    tvIndicator.text = getIndicatorText(1, banners.size)
  }
}

fun MiddleBannerBinding.setBanners(banners: ArrayList<BannerItemDTO>?, onClickItem: (title: String, url: String) -> Unit) {
  // Only a null list hides the block here.
  if (banners == null) {
    root.isGone = true
  } else {
    root.isVisible = true
    (rvBanner.adapter as? BannerAdapter)?.run {
      // Banners with no images are dropped; each remaining one uses the title plus the image URL
      // and link of its first image.
      putItems(banners.filter { it.bannerItemImgs.isNotEmpty() }.map {
        BannerAdapter.Item(
            it.title, it.bannerItemImgs.first()
            .imgUrl, it.bannerItemImgs.first().link
        )
      })
      setOnClickItem(onClickItem)
    }
    rvBanner.scrollToPosition(Int.MAX_VALUE / 2)
    // The total counts the same filtered banners, so 3 banners with one lacking images show "1 /
    // 2".
    tvIndicator.text = getIndicatorText(1, banners.count { it.bannerItemImgs.isNotEmpty() })
  }
}
