/*
 * Compound view that inflates a title, a divider and a web view container into itself. Styled
 * attributes set the first title and the divider's visibility. setContent later replaces the title
 * from a string resource and passes the content string to the container's loadData.
 */
package kr.co.belrato.waug.goods.views

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.GoodContentBinding
import kr.co.belrato.waug.R

class GoodContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs) {
    private val viewBinding = GoodContentBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        val type: TypedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.GoodContentView,
                0,
                0
            )
        try {
            // Attribute index 1 holds the title; when it is missing, the title is an empty string.
            viewBinding.title.text = type.getString(1) ?: ""
            // Attribute index 0 controls the divider, which stays visible when the attribute is
            // missing.
            viewBinding.divider.visibility = if (type.getBoolean(
                    0,
                    true
                )
            ) View.VISIBLE else View.GONE
        } finally {
            type.recycle()
        }
        // The binding was inflated with attachToRoot false, so its root has to be added here.
        addView(viewBinding.root)
    }

    fun setContent(activity: Activity, titleId: Int, content: String) {
        viewBinding.title.text = activity.getString(titleId)
        viewBinding.webViewContainer.apply {
            loadData(activity, content)
        }
    }
}
