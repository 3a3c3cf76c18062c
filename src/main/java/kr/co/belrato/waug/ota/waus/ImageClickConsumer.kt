/*
 * On each Rx click emission, opens the image list screen with a copy of the image URLs.
 */
package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import kr.co.belrato.waug.ota.ImageListActivity
import io.reactivex.rxjava3.functions.Consumer

class ImageGalleryClickHandler(
    private val binding: AccommodationDetailBinding,
    private val activity: WausAccommodationDetailActivity,
    private val imageList: List<String>
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        val lm = binding.rvImages.layoutManager ?: return
        // Returns quietly when rvImages has no layout manager or no attached child.
        val view = lm.getChildAt(0) ?: return
        // The screen starts at the adapter position of the layout manager's first child, so if
        // that child shows the third image, it opens at 2.
        val position = lm.getPosition(view)
        ImageListActivity.launch(activity, ArrayList(imageList), position)
    }
}
