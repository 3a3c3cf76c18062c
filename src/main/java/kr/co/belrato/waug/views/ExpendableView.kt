/*
 * A header with a title and an arrow that shows or hides a content area. In init, XML attributes
 * set the title, the content layout, the starting state and the divider. After that the state
 * lives only in the views' visibility, which isExpend and isShowDivider read and write directly. A
 * tap on the header flips the state and reports it to the callback from setOnClickListener.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat

import databinding.ExpendableBinding

import resources.Drawables
import kr.co.belrato.waug.StyleableIds

class ExpendableView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    private val binding = ExpendableBinding.inflate(LayoutInflater.from(context), this, false)
    private var onClick: ((Boolean) -> Unit)? = null
    /**
     * Set only when the layout attribute names a layout; if it does not, reading contentView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var _contentView: View
    val contentView: View
        get() = _contentView

    init {
        context.theme.obtainStyledAttributes(attrs, StyleableIds.ExpendableView, 0, 0).apply {
            try {
                val title = getString(StyleableIds.ExpendableView_title)
                // -1 means no layout attribute was given, so no content view is inflated.
                val layout = getResourceId(StyleableIds.ExpendableView_layout, -1)
                val isExpend = getBoolean(StyleableIds.ExpendableView_isExpend, false)
                val isShowDivider = getBoolean(StyleableIds.ExpendableView_isShowDivider, false)
                binding.tvEvTitle.text = title
                if (layout != -1) {
                    _contentView = LayoutInflater.from(context).inflate(layout, binding.layoutEvContent, false)
                    binding.layoutEvContent.addView(_contentView)
                }
                binding.layoutEvContent.visibility = if (isExpend) VISIBLE else GONE
                binding.ivEvArrow.setImageResource(if (isExpend) Drawables.expandedArrow else Drawables.collapsedArrow)
                binding.viewEvDivider.visibility = if (isShowDivider) VISIBLE else GONE
            } finally {
                // Called in finally so the TypedArray is released even if reading an attribute
                // throws.
                recycle()
            }
        }

        binding.layoutEvHeader.setOnClickListener {
            // The new state is the opposite of the current visibility, and the callback gets true
            // after expanding and false after collapsing.
            if (binding.layoutEvContent.visibility == VISIBLE) {
                binding.layoutEvContent.visibility = GONE
                binding.ivEvArrow.setImageResource(Drawables.collapsedArrow)
                onClick?.invoke(false)
            } else {
                binding.layoutEvContent.visibility = VISIBLE
                binding.ivEvArrow.setImageResource(Drawables.expandedArrow)
                onClick?.invoke(true)
            }
        }

        addView(binding.root)

    }

    // public function
    var isExpend: Boolean
        get() {
            return (binding.layoutEvContent.visibility == VISIBLE)
        }
        set(expend) {
            if (expend) {
                binding.layoutEvContent.visibility = VISIBLE
                binding.ivEvArrow.setImageResource(Drawables.expandedArrow)
            } else {
                binding.layoutEvContent.visibility = GONE
                binding.ivEvArrow.setImageResource(Drawables.collapsedArrow)
            }
        }
    var isShowDivider: Boolean
        get() {
            return (binding.viewEvDivider.visibility == VISIBLE)
        }
        set(expend) {
            binding.viewEvDivider.visibility = if (expend) VISIBLE else GONE
        }

    /**
     * This takes a Boolean lambda, so it is an overload of View.setOnClickListener and does not
     * replace it.
     */
    fun setOnClickListener(onClick: (Boolean) -> Unit) {
        this.onClick = onClick
    }

    fun setTitle(title: String) {
        binding.tvEvTitle.text = title
    }


}
