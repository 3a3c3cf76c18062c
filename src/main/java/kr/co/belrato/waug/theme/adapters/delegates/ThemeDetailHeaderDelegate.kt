/*
 * Draws the header row of a theme detail list. When the theme has mobile HTML, that HTML is shown
 * in a web layout; otherwise the title image is loaded. The title, subtitle and divider are then
 * filled in. Like the other delegates, it is chosen by model type in isForViewType and works on
 * BindingViewHolder bindings.
 */
package kr.co.belrato.waug.theme.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.databinding.ListItemThemeHeaderBinding
import kr.co.belrato.waug.model.internal.themes.delegates.ThemeDetailHeaderModel
import kr.co.belrato.waug.model.internal.themes.delegates.ThemeDetailListModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader

/**
 * The activity is only used as the context for ImageLoader.
 */
class ThemeDetailHeaderDelegate(
    private val activity: Activity
) : AdapterDelegate<ArrayList<ThemeDetailListModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(ListItemThemeHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun isForViewType(items: ArrayList<ThemeDetailListModel>, position: Int): Boolean {
        // The cast in onBindViewHolder depends on this check.
        return items[position] is ThemeDetailHeaderModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ThemeDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // A holder of any other type, or holding a different binding, is left unbound.
        if(holder is BindingViewHolder<*>){
            holder.binding.apply{
                if(this is ListItemThemeHeaderBinding){
                    // The item is read at holder.layoutPosition, not at the position argument.
                    val model = items[holder.layoutPosition] as ThemeDetailHeaderModel
                    // Without mobile HTML the title image is shown instead of the web view
                    if(model.themeDetail.mobileHtml.isEmpty()){
                        // Both visibilities are set in each branch because a recycled holder keeps
                        // whatever the previous header left.
                        imgTheme.visibility = View.VISIBLE
                        layoutHtml.visibility = View.GONE
                        // The title image is loaded only on this branch, so imgTheme is not
                        // refreshed while HTML is shown.
                        ImageLoader.loadImage(activity, model.themeDetail.titleImage, imgTheme)
                    } else {
                        imgTheme.visibility = View.GONE
                        layoutHtml.visibility = View.VISIBLE
                        layoutHtml.loadData(model.themeDetail.mobileHtml)
                        // Image clicks inside the HTML are turned off after the data is loaded.
                        layoutHtml.setEnableClickImage(false)
                    }
                    titleTextView.text = model.themeDetail.title
                    subTitleTextView.text = model.themeDetail.subTitle
                    // The divider follows a per-model flag, so the list builder decides whether
                    // the header is separated from the next row.
                    bottomDivider.visibility = if(model.isShowBottomDivider) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
