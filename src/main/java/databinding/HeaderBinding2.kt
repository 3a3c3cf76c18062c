/*
 * Binds the header_title layout by hand: inflate builds the view and hands it to bind, which looks
 * up the title view by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import kr.co.belrato.waug.R

/** View binding of the title-only header (layout header_title): its root and [tvTitle]. */
class HeaderBinding2 private constructor(
    private val rootView: View,
    val tvTitle: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): HeaderBinding2 {
            // Inflated unattached and added afterward only when asked. The parent still supplies
            // layout params, and with a null parent nothing is added.
            val root = inflater.inflate(R.layout.header_title, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): HeaderBinding2 =
            HeaderBinding2(rootView, rootView.findViewById(R.id.tv_title))
    }
}
