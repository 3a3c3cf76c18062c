package kr.co.belrato.waug.components.card.product

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import databinding.ComponentTourCourseCardBinding
import imageloader.loadImage
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.response.activities.tours.JalvaNexDTO

/**
 * The card of one tour course: title, activity time, description and a row of its images. A tap
 * on an image reports its position in the course's images ([onClickImage]). The last course
 * ([isTail]) has no divider under it.
 */
fun ComponentTourCourseCardBinding.bindCourseCard(
    isTail: Boolean,
    course: JalvaNexDTO,
    onClickImage: (Int) -> Unit
) {
    tvTitle.text = course.title
    tvActivityTime.isVisible = course.activityTime.isNotEmpty()
    tvActivityTime.text = course.activityTime
    tvDescription.isVisible = course.description.isNotEmpty()
    tvDescription.text = course.description
    divider.isVisible = !isTail

    scrollImages.isVisible = course.images.isNotEmpty()
    layoutImages.removeAllViews()
    val size = getDpToPixel(80f)
    course.images.forEachIndexed { index, url ->
        val imageView = ImageView(root.context).apply {
            layoutParams = LinearLayout.LayoutParams(size, size).apply {
                marginEnd = getDpToPixel(8f)
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setOnClickListener { onClickImage(index) }
        }
        imageView.loadImage(url, getDpToPixel(4f).toFloat())
        layoutImages.addView(imageView)
    }
}

/** The course card for callers that hold the binding ([bindCourseCard]). */
object ProductCardHelper {
    fun bind(
        binding: ComponentTourCourseCardBinding,
        isTail: Boolean,
        course: JalvaNexDTO,
        onClickImage: (Int) -> Unit
    ) = binding.bindCourseCard(isTail, course, onClickImage)
}
