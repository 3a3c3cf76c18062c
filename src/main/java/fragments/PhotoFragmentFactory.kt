package fragments

import androidx.fragment.app.Fragment
import image.ImageFragment

/** Builds the page of a photo viewer for one image URL. */
object PhotoFragmentFactory {

    fun interface Creator {
        fun create(imageUrl: String): Fragment
    }

    /** One image fitted to the page ([ImageFragment]). */
    val creator: Creator = Creator { imageUrl -> ImageFragment.newInstance(imageUrl) }
}
