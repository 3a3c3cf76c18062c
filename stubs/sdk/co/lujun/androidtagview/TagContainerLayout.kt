// Stand-in for co.lujun.androidtagview.TagContainerLayout (the AndroidTagView widget library, a
// jcenter-era artifact the registry does not serve): a view group that lays its tags out in rows,
// wrapping to a new row when the next tag does not fit, with the members the app calls.
package co.lujun.androidtagview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Keeps a copy of the tag strings, and each setter drops and recreates one TagView child per tag,
 * passing the listener only while tags are clickable. Measuring and layout both wrap tags into
 * rows 6 dp apart, and a row's first tag is placed even when it is wider than the room. When the
 * width is unspecified, measuring keeps every tag in one row.
 */
class TagContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val spacing = (6 * context.resources.displayMetrics.density).toInt()
    private var tagTypeface: Typeface? = null
    private var listener: TagView.OnTagClickListener? = null
    private var tags: List<String> = emptyList()
    private var tagViewClickable = true

    fun setTagTypeface(typeface: Typeface?) {
        tagTypeface = typeface
        rebuild()
    }

    fun setOnTagClickListener(listener: TagView.OnTagClickListener?) {
        this.listener = listener
        rebuild()
    }

    /** Whether the tags answer taps (and report them to the click listener). */
    fun setIsTagViewClickable(clickable: Boolean) {
        tagViewClickable = clickable
        rebuild()
    }

    fun setTags(tags: List<String>) {
        this.tags = tags.toList()
        rebuild()
    }

    fun getTags(): List<String> = tags

    fun removeAllTags() = setTags(emptyList())

    private fun rebuild() {
        removeAllViews()
        tags.forEachIndexed { position, text ->
            addView(TagView(context, text).apply {
                bind(position, tagTypeface, if (tagViewClickable) listener else null)
                isClickable = tagViewClickable
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var x = 0
        var rowHeight = 0
        var height = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing
                x = 0
                rowHeight = 0
            }
            x += w + spacing
            widest = maxOf(widest, x - spacing)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        height += rowHeight
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val w = child.measuredWidth
            if (x > paddingLeft && x + w > maxRight) {
                y += rowHeight + spacing
                x = paddingLeft
                rowHeight = 0
            }
            child.layout(x, y, x + w, y + child.measuredHeight)
            x += w + spacing
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
