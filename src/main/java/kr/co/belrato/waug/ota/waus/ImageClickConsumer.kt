package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import kr.co.belrato.waug.ota.ImageListActivity
import ve.f_2

class ImageClickConsumer<T>(
    private val binding: AccommodationDetailBinding,
    private val activity: WausAccommodationDetailActivity,
    private val imageList: List<String>
) : f_2<Unit> {
    override fun accept(t: Unit) {
        // Returns without launching if there is no layout manager or no attached child.
        val lm = binding.imageRecyclerView.layoutManager ?: return
        val view = lm.getChildAt(0) ?: return
        // The first attached child gives the start position, which may be a partly visible item.
        val position = lm.getPosition(view)
        ImageListActivity.launcher.launch(activity, ArrayList(imageList), position)
    }
}
