/*
 * Shows one page that is a single image. newInstance stores the address in the arguments, and
 * onCreateView builds an ImageView that fills the page and fits the image inside it. onViewCreated
 * then has Glide load the stored address into that view, tied to this fragment's lifecycle.
 */
package image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/** One page of a document that is an image: the image at [ARG_URL], fitted to the page. */
class ImageFragment : Fragment() {

    companion object {
        private const val ARG_URL = "url"

        /**
         * The address goes in the arguments so that it is still there when the fragment is
         * recreated.
         */
        fun newInstance(url: String) = ImageFragment().apply {
            arguments = bundleOf(ARG_URL to url)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Glide.with(this).load(requireArguments().getString(ARG_URL)).into(view as ImageView)
    }
}
