/*
 * Binds the header layout by hand: inflate builds the view tree and passes it to bind, which finds
 * the five child views by id and keeps them with the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import kr.co.belrato.waug.R

/**
 * View binding of the header with a country icon and saved/close buttons (layout header, the same
 * views as HeaderBinding).
 */
class HeaderLayoutBinding2 private constructor(
    private val rootView: View,
    val imgCountry: ImageView,
    val tvTitle: TextView,
    val layoutBtn: LinearLayout,
    val imgSaved: ImageView,
    val imgClose: ImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): HeaderLayoutBinding2 {
            val root = inflater.inflate(R.layout.header, parent, false)
            // attachToParent only adds the view after inflating; a null parent leaves it detached
            // even when the flag is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Also usable on a view inflated elsewhere, as long as that view holds every one of the
         * five ids.
         */
        @JvmStatic
        fun bind(rootView: View): HeaderLayoutBinding2 =
            HeaderLayoutBinding2(
                rootView,
                rootView.findViewById(R.id.img_country),
                rootView.findViewById(R.id.tv_title),
                rootView.findViewById(R.id.layout_btn),
                rootView.findViewById(R.id.img_saved),
                rootView.findViewById(R.id.img_close),
            )
    }
}
