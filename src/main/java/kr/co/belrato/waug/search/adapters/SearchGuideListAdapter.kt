/*
 * Shows guide strings in a RecyclerView as SpannableStrings. In each string, every "{space}"
 * marker is drawn as the ic_search_space icon and every "/" is tinted with search_guide_divider.
 * putItems replaces the whole list and redraws it, and onBindViewHolder builds the spans again on
 * every bind.
 */
package kr.co.belrato.waug.search.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bindings.GuideItemBinding
import kr.co.belrato.waug.R
import viewholder.BindingViewHolder

class SearchGuideListAdapter : RecyclerView.Adapter<BindingViewHolder<GuideItemBinding>>() {

    private val items = ArrayList<String>()

    override fun getItemCount(): Int {
        return items.size
    }

    fun putItems(items: ArrayList<String>) {
        this.items.clear()
        this.items.addAll(items)

        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<GuideItemBinding>, position: Int) {
        with(holder.binding) {
            val context = holder.itemView.context
            val keyword = items[holder.bindingAdapterPosition]
            val text = SpannableString.valueOf(keyword)

            // Both helpers search the plain keyword string but set spans on text; the offsets
            // match because text is built from keyword unchanged.
            text.replaceSpaceKeyword(context, keyword)
            text.setDividerColor(keyword, context)

            tvGuide.text = text
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<GuideItemBinding> {

        val binding = GuideItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return BindingViewHolder(binding)
    }

    companion object {
        // Replaces every SEARCH_KEYWORD occurrence from offset on with the space icon
        private tailrec fun CharSequence.replaceSpaceKeyword(
            context: Context,
            text: String,
            offset: Int = 0
        ) {
            // A new drawable and ImageSpan are made on each step, since setting one span object
            // again only moves it to the new range. If the drawable is missing, no icon spans are
            // set at all.
            val imageSpan = ContextCompat.getDrawable(context, R.drawable.ic_search_space)?.run {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)

                ImageSpan(this)
            }
            val startIndex = text.indexOf(SEARCH_KEYWORD, offset)

            if (imageSpan != null && startIndex != -1) {
                // For "a{space}b", indexOf gives 1 and lastIndex is 1 + 7 = 8, so characters 1 to
                // 7 get the icon and the next search starts at 8.
                val lastIndex = startIndex + SEARCH_KEYWORD.length

                (this as Spannable).setSpan(
                    imageSpan,
                    startIndex,
                    lastIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // As a tailrec call, this runs as a loop, so a long string with many markers adds
                // no stack depth.
                replaceSpaceKeyword(context, text, lastIndex)
            }
        }

        // Colors every DIVIDER_TEXT occurrence from offset on
        private tailrec fun CharSequence.setDividerColor(
            text: String,
            context: Context,
            offset: Int = 0
        ) {
            val startIndex = text.indexOf(DIVIDER_TEXT, offset)

            if (startIndex != -1) {
                // For "A / B", "/" is found at 2, so the span covers 2 to 3 and the scan resumes
                // at 3.
                val lastIndex = startIndex + DIVIDER_TEXT.length

                (this as Spannable).setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_guide_divider)),
                    startIndex,
                    lastIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                setDividerColor(text, context, lastIndex)
            }
        }

        const val SEARCH_KEYWORD = "{space}"
        const val DIVIDER_TEXT = "/"
    }
}
