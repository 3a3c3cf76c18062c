/*
 * Shows banner images in a RecyclerView, using the large or small banner layout depending on
 * isLarge, and routes taps through LinkUtil. On a tap, a coupon link goes to onDownloadCoupon and
 * an unhandled URL opens WebViewActivity, and then onClickBanner receives the banner's title and
 * link. Items come from the BaseListAdapter2 items list, looked up through getItemPosition.
 */
package kr.co.belrato.waug.adapter

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import databinding.ListItemBannerLargeBinding
import databinding.ListItemBannerSmallBinding
import imageloader.loadImage
import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.waug.bases.BaseListAdapter2
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.util.LinkUtil.UriLinkCallback
import kr.co.belrato.waug.webview.WebViewActivity
import viewholder.BindingViewHolder

/**
 * isLarge picks both the layout that onCreateViewHolder inflates and the binding type that
 * onBindViewHolder casts to, so the two methods stay in step; a holder whose binding is of the
 * other type is skipped without error.
 */
class BannerListAdapter(
    recyclerView: RecyclerView,
    private val isLarge: Boolean,
    val onDownloadCoupon: (String) -> Unit,
    private val onClickBanner: (String, String) -> Unit
) : BaseListAdapter2(recyclerView) {
    /**
     * The older screens' form: the activity first, small banners, and the click reported with the
     * banner's link only. The list never scrolls by itself (every caller passes autoScroll false).
     */
    constructor(activity: Activity, recyclerView: RecyclerView, autoScroll: Boolean, onCouponDownload: (String) -> Unit, onSelectItem: (String) -> Unit) :
        this(recyclerView, false, onCouponDownload, { _, link -> onSelectItem(link) })

    /**
     * Loads the image and sets up the tap handler; both the coupon branch and the web-view branch
     * depend on how LinkUtil classifies the parsed link.
     */
    private fun setBanner(imageView: AppCompatImageView, model: BannerEntity) {
        imageView.loadImage(model.imgUrl)
        imageView.clicksDelay().subscribe {
            LinkUtil.handleUriLink(imageView.context, Uri.parse(model.link), object : UriLinkCallback() {
                override fun onCouponCode(code: String) {
                    onDownloadCoupon(code)
                }

                override fun onUnhandledUrl(url: String) {
                    WebViewActivity.startActivity(imageView.context, url)
                }
            })
            // Runs after handleUriLink returns, whichever callback fired, so every tap reaches
            // onClickBanner with the title and link.
            onClickBanner.invoke(model.title, model.link)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's position is mapped through getItemPosition before it indexes items; the
        // cast throws ClassCastException if the item there is not a BannerEntity.
        val model = items[getItemPosition(holder.bindingAdapterPosition)] as BannerEntity
        if (isLarge) {
            (holder as? BindingViewHolder<*>)?.binding?.let {
                (it as? ListItemBannerLargeBinding)?.let { binding ->
                    setBanner(binding.imgMain, model)
                }
            }
        } else {
            (holder as? BindingViewHolder<*>)?.binding?.let {
                (it as? ListItemBannerSmallBinding)?.let { binding ->
                    setBanner(binding.imgMain, model)
                }
            }
        }
    }

    /**
     * viewType is ignored, so every holder gets the one layout chosen by isLarge.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewBinding = if (isLarge) {
            ListItemBannerLargeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            ListItemBannerSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
        return BindingViewHolder(binding)
    }
}
