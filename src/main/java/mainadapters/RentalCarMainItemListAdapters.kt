/*
 * Two adapters show banner entities as images in the small banner layout, each from its own copy
 * of the items that putItems replaces wholesale before redrawing every row. The info adapter only
 * binds images. The contents adapter also sets up a click handler once per view holder: on a tap
 * it looks up the holder's current item and routes the item's link through LinkUtil. Coupon codes
 * go to the constructor callback, and URLs LinkUtil leaves unhandled open in WebViewActivity.
 */
package mainadapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemBannerSmallBinding
import imageloader.loadImage
import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.util.LinkUtil.UriLinkCallback
import kr.co.belrato.waug.webview.WebViewActivity
import viewholder.BindingViewHolder

/** The older rental-car main list's info images; they take no clicks. */
class RentalCarMainInfoItemListAdapter : RecyclerView.Adapter<BindingViewHolder<ListItemBannerSmallBinding>>() {

    private val items = ArrayList<BannerEntity>()

    /**
     * The entities are copied into the adapter's own list, so later changes to the caller's list
     * are not shown until putItems is called again.
     */
    fun putItems(infos: List<BannerEntity>) {
        items.clear()
        items.addAll(infos)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ListItemBannerSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemBannerSmallBinding>, position: Int) {
        holder.binding.imgMain.loadImage(items[position].imgUrl)
    }
}

/**
 * The older rental-car main list's contents: a tap opens the content's link (a coupon code goes to
 * [onCouponDownload], a link the app doesn't route opens in the web view).
 */
class RentalCarMainContentsItemListAdapter(
    private val onCouponDownload: (String) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ListItemBannerSmallBinding>>() {

    private val items = ArrayList<BannerEntity>()

    fun putItems(contents: List<BannerEntity>) {
        items.clear()
        items.addAll(contents)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ListItemBannerSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            // The handler is set up at creation, not at bind, so it finds the item at tap time
            // through the holder's position instead of keeping one from an earlier bind.
            binding.root.clicksDelay().subscribe {
                // bindingAdapterPosition is -1 while the holder has no row (e.g. the row was just
                // removed); getOrNull then gives null and the tap is ignored.
                val content = items.getOrNull(bindingAdapterPosition) ?: return@subscribe
                LinkUtil.handleUriLink(binding.root.context, Uri.parse(content.link), object : UriLinkCallback() {
                    override fun onCouponCode(code: String) = onCouponDownload(code)
                    override fun onUnhandledUrl(url: String) = WebViewActivity.startActivity(binding.root.context, url)
                })
            }
        }

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemBannerSmallBinding>, position: Int) {
        holder.binding.imgMain.loadImage(items[position].imgUrl)
    }
}
