/*
 * setItems installs the list together with a per-tap callback and redraws every row. Binding fills
 * in the icon and name, and sets a click handler that uses the category captured at bind time. A
 * tap always runs the callback before any navigation. A category with no children and both links
 * empty only runs the callback.
 */
package kr.co.belrato.waug.main.main.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.CategoryViewBinding
import imageloader.load
import kr.co.belrato.core.firebase.model.MainCategories
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.webview.WebViewActivity
import viewholder.BindingViewHolder

/**
 * The home's category shortcuts (icon and name). A tap is told to the click handler given with
 * the items; a category with children opens them through [onShowBottomDialog], any other its app
 * link (or else its web link).
 */
class MainCategoryListAdapter(
    private val onShowBottomDialog: (String, List<MainCategories.MainCategory>) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<CategoryViewBinding>>() {

    private var items: List<MainCategories.MainCategory> = emptyList()
    /**
     * Replaced by each setItems call. MainCategoryDialog passes dismiss here, so its sheet closes
     * on any tap.
     */
    private var onClickCategory: (MainCategories.MainCategory) -> Unit = {}

    fun setItems(items: List<MainCategories.MainCategory>, onClickCategory: (MainCategories.MainCategory) -> Unit) {
        this.items = items
        this.onClickCategory = onClickCategory
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<CategoryViewBinding> =
        BindingViewHolder(CategoryViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<CategoryViewBinding>, position: Int) {
        val category = items[position]
        holder.binding.titleText.text = category.name
        holder.binding.imgCategory.load(category.icon, false)
        holder.binding.root.setOnClickListener {
            onClickCategory(category)
            val context = it.context
            // The checks run in order, so children win over links: a category with both children
            // and an appLink opens only the children sheet.
            when {
                category.children.isNotEmpty() -> onShowBottomDialog(category.name, category.children)
                // When LinkUtil reports a coupon code, the coupon download screen opens with it. A
                // URL it reports as unhandled opens in the web view.
                category.appLink.isNotEmpty() -> LinkUtil.handleUriLink(context, Uri.parse(category.appLink), object : LinkUtil.UriLinkCallback() {
                    override fun onCouponCode(code: String) = CouponDownloadActivity.start(context, code)

                    override fun onUnhandledUrl(url: String) = WebViewActivity.startActivity(context, url)
                })
                category.webLink.isNotEmpty() -> WebViewActivity.startActivity(context, category.webLink)
            }
        }
    }
}
