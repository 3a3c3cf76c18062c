/*
 * A compound view that inflates a title and description layout and fills it from XML attributes:
 * the title, whether "view more" shows, an initial description, and which display mode to use. In
 * toggle mode the description gets a close button that appears only when the laid-out text is cut
 * off, and each tap switches the text between MAX_LINE lines and no line limit. In plain mode the
 * text is shown as is and the button stays hidden.
 */
package kr.co.belrato.waug.ota.waus.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.WausDescriptionBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.isEllipsized

class WausDescriptionView : LinearLayoutCompat {

    companion object {
        /**
         * The collapsed line count; the toggle decides which state it is in by checking whether
         * maxLines equals this value.
         */
        const val MAX_LINE = 6
    }

    private lateinit var binding: WausDescriptionBinding

    /**
     * Picks the mode used by setDescription; it comes from wdv_is_show_more, which defaults to
     * true.
     */
    private var isShowMore = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)

        // The binding is not attached here, because the root is added with addView only after
        // every attribute has been applied.
        binding = WausDescriptionBinding.inflate(inflater, this, false)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.WausDescriptionView, 0, 0)
        try {
            val title = typedArray.getString(R.styleable.WausDescriptionView_wdv_title)
            val showViewMore = typedArray.getBoolean(R.styleable.WausDescriptionView_wdv_show_view_more, false)
            val desc = typedArray.getString(R.styleable.WausDescriptionView_wdv_description) ?: ""
            // This must be read before setDescription below, which branches on it.
            isShowMore = typedArray.getBoolean(R.styleable.WausDescriptionView_wdv_is_show_more, true)

            binding.title.text = title
            binding.viewMore.visibility = if (showViewMore) View.VISIBLE else View.GONE
            if (desc.isNotEmpty()) {
                setDescription(desc)
            }
            // The button starts hidden, and in toggle mode the check posted by setDescription
            // decides whether to show it.
            binding.close.visibility = View.GONE
        } finally {
            // Recycling in finally returns the TypedArray even if one of the getters throws.
            typedArray.recycle()
        }
        addView(binding.root)
    }

    fun setDescription(description: String) {
        val binding = this.binding
        if (isShowMore) {
            with(binding.txtDescription) {
                text = description
                // Posting defers the check until the new text has been laid out, so the ellipsis
                // state reflects the current text.
                post {
                    // Show the toggle only when the text does not fit in the collapsed lines
                    binding.close.visibility =
                        if (isEllipsized()) View.VISIBLE else View.GONE
                }
            }
            // Each call replaces the listener. For example, a tap at maxLines 6 sets no limit and
            // shows the up arrow, and the next tap goes back to 6 with the close icon.
            binding.close.setOnClickListener {
                with(binding.txtDescription) {
                    maxLines = if (maxLines == MAX_LINE) Int.MAX_VALUE else MAX_LINE
                    binding.close.setImageResource(if (maxLines == MAX_LINE) R.drawable.ic_close_bottomsheet else R.drawable.icon_arrow_up)
                }
            }
        } else {
            // Plain mode never offers the toggle, whatever the text length.
            binding.txtDescription.text = description
            binding.close.visibility = View.GONE
        }
    }

}
