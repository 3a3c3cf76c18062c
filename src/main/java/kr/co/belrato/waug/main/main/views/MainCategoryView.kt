/*
 * A RelativeLayout that inflates a category tile with an image, a title and a button, and fills
 * the image and title from the MainCategoryView XML attributes when it is built. Afterwards,
 * callers can replace the title with a string or string resource, load the image from a URL, or
 * attach one click listener that reaches both the layout and its inner button.
 */
package kr.co.belrato.waug.main.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import databinding.CategoryViewBinding
import imageloader.load
import kr.co.belrato.waug.R

class MainCategoryView(context: Context, attributeSet: AttributeSet): RelativeLayout(context, attributeSet) {

    private val binding: CategoryViewBinding

    init {
        // The binding is inflated with attachToRoot false, so its root joins this layout only
        // through the addView call after the attributes are applied.
        binding = CategoryViewBinding.inflate(LayoutInflater.from(context), this, false)
        val typeArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.MainCategoryView, 0,0)

        try {
            // getResourceId falls back to 0 when category_image is not set in XML, and
            // setImageResource(0) then leaves the ImageView without a drawable.
            binding.imgCategory.setImageResource(typeArray.getResourceId(R.styleable.MainCategoryView_category_image, 0))
            binding.titleText.text = typeArray.getString(R.styleable.MainCategoryView_category_title)
        } finally {
            // The TypedArray is recycled in finally, so it is released even if one of the setters
            // throws.
            typeArray.recycle()
        }

        addView(binding.root)
    }

    fun setText(title: String) {
        this.binding.titleText.text = title
    }

    fun setText(resId: Int) {
        this.binding.titleText.setText(resId)
    }

    fun setImage(url: String) {
        this.binding.imgCategory.load(url, false)
    }

    /**
     * The same listener goes on the layout and on categoryButton, so a tap on the button, which
     * may consume the touch itself, still reaches the caller.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener(onClickListener)
        this.binding.categoryButton.setOnClickListener(onClickListener)
    }
}
