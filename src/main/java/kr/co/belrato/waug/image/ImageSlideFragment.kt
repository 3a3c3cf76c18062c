package kr.co.belrato.waug.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import imageloader.load

/** One page of [ImageSlideActivity]: the image at the path it was made with, fitted to the page. */
class ImageSlideFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            load(requireArguments().getString(ARG_PATH))
        }

    companion object {
        private const val ARG_PATH = "path"

        @JvmStatic
        fun newInstance(path: String): ImageSlideFragment =
            ImageSlideFragment().apply { arguments = bundleOf(ARG_PATH to path) }
    }
}
