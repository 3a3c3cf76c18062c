package imageloader

import android.widget.ImageView
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Loads [url] into this view with Glide. [area] crops the image to fill the view, [isCircle] clips
 * it to a circle, and [placeholder] (a drawable id, 0 for none) shows while loading and on error.
 */
fun ImageView.loadImage(
    url: String?,
    area: Boolean = false,
    isCircle: Boolean = false,
    placeholder: Int = 0
) {
    var request = Glide.with(this).load(url)
    if (area) request = request.centerCrop()
    if (isCircle) request = request.circleCrop()
    if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
    request.into(this)
}

/** Loads [url] into this view, cropped to fill it, with corners rounded by [radius] pixels. */
fun ImageView.loadImage(url: String?, radius: Float) {
    Glide.with(this).load(url)
        .transform(CenterCrop(), RoundedCorners(radius.toInt().coerceAtLeast(1)))
        .into(this)
}

/** Loads [url] into this view as it is (no crop or placeholder). */
fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}

/** [loadImage] under the name the older category view calls: cropped to fill the view when [area]. */
fun ImageView.load(url: String?, area: Boolean) {
    loadImage(url, area)
}

/** [loadImage] with rounded corners under the name the review rows call: cropped, [radius] pixels. */
fun ImageView.load(url: String?, radius: Float) {
    loadImage(url, radius)
}

/** Loads a review photo [url] into this grid cell, cropped to fill it. */
fun ImageView.loadPhotoUrl(url: String?) {
    loadImage(url, area = true)
}

/** Loads [url] into this view as it is; [isFade] cross-fades it in, [isSvg] reads it as an SVG picture. */
fun ImageView.load(url: String?, isFade: Boolean, isSvg: Boolean) {
    val request = if (isSvg) Glide.with(this).`as`(PictureDrawable::class.java).load(url) else Glide.with(this).load(url)
    if (isFade) request.transition(DrawableTransitionOptions.withCrossFade())
    request.into(this)
}

/** Loads the local image [file] into this view, cropped to fill it, with corners rounded by [radius] pixels. */
fun ImageView.loadFile(file: java.io.File, radius: Float) {
    Glide.with(this).load(file)
        .transform(CenterCrop(), RoundedCorners(radius.toInt().coerceAtLeast(1)))
        .into(this)
}

/** Loads [url] into this view, cropped to fill it, with corners rounded by [radius] pixels. */
fun ImageView.loadUrl(url: String?, radius: Float) {
    loadImage(url, radius)
}
