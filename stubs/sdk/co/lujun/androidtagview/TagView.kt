// Stand-in for co.lujun.androidtagview.TagView (the AndroidTagView widget library, a jcenter-era
// artifact the registry does not serve): one tag of a TagContainerLayout, a text view that reports
// clicks and long clicks to the container's OnTagClickListener.
package co.lujun.androidtagview

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class TagView(context: Context, text: String) : AppCompatTextView(context) {

    interface OnTagClickListener {
        fun onTagClick(position: Int, text: String?)
        fun onTagLongClick(position: Int, text: String?)
        fun onSelectedTagDrag(position: Int, text: String?)
        fun onTagCrossClick(position: Int)
    }

    init {
        this.text = text
        gravity = Gravity.CENTER
        val density = context.resources.displayMetrics.density
        val h = (10 * density).toInt()
        val v = (4 * density).toInt()
        setPadding(h, v, h, v)
    }

    internal fun bind(position: Int, typeface: Typeface?, listener: OnTagClickListener?) {
        typeface?.let { setTypeface(it) }
        setOnClickListener { listener?.onTagClick(position, text?.toString()) }
        setOnLongClickListener {
            listener?.onTagLongClick(position, text?.toString())
            listener != null
        }
    }
}
