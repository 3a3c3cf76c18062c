package kr.co.belrato.waug.util

import android.content.ContentResolver
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import kr.co.belrato.core.common.utils.ImageUrlUtils

/**
 * Image loading for the view screens (through Glide) and the image addresses of the API models
 * (through [ImageUrlUtils]: a path is resolved against the base URL setting, a full URL is kept).
 */
object ImageLoader {

    /**
     * Loads [url] into [imageView]. [isResizeToTarget] decodes the image at the view's size (else at
     * its original size), [isCenterCrop] crops it to fill the view, [isCircleCrop] clips it to a
     * circle.
     */
    @JvmStatic
    @JvmOverloads
    fun load(
        context: Context,
        url: String?,
        imageView: ImageView,
        isResizeToTarget: Boolean = true,
        isCenterCrop: Boolean = true,
        isCircleCrop: Boolean = false
    ) {
        var request = Glide.with(context).load(url)
        if (!isResizeToTarget) request = request.override(Target.SIZE_ORIGINAL)
        if (isCenterCrop) request = request.centerCrop()
        if (isCircleCrop) request = request.circleCrop()
        request.into(imageView)
    }

    /** Loads [url] into [imageView], showing [placeholder] while it loads and when it fails. */
    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholder: Int) {
        Glide.with(context).load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView)
    }

    /** Loads [url] into [imageView], cropped to fill it, with corners rounded by [cornerRadius] px. */
    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, url: String?, cornerRadius: Float = 0F) {
        var request = Glide.with(imageView).load(url)
        request = if (cornerRadius > 0F) {
            request.transform(CenterCrop(), RoundedCorners(cornerRadius.toInt().coerceAtLeast(1)))
        } else {
            request.centerCrop()
        }
        request.into(imageView)
    }

    /**
     * Loads [url] into [imageView] like [load]; with [useMatrix] Glide applies no transformation
     * and the view's own scale type/matrix places the image.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        isResizeToTarget: Boolean = true,
        isCenterCrop: Boolean = true,
        useMatrix: Boolean = false
    ) {
        var request = Glide.with(context).load(url)
        if (!isResizeToTarget) request = request.override(Target.SIZE_ORIGINAL)
        request = when {
            useMatrix -> request.dontTransform()
            isCenterCrop -> request.centerCrop()
            else -> request
        }
        request.into(imageView)
    }

    /** Loads [url] into [imageView], cropped to fill it. */
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) = load(imageView, url)

    /** Same as [load] with the given sizing and cropping. */
    @JvmStatic
    @JvmOverloads
    fun display(
        context: Context,
        url: String?,
        imageView: ImageView,
        isResizeToTarget: Boolean = true,
        isCenterCrop: Boolean = true
    ) = load(context, url, imageView, isResizeToTarget, isCenterCrop)

    /** An android.resource:// address of the drawable [resId], loadable like any image URL. */
    @JvmStatic
    fun getResourceUri(context: Context, @DrawableRes resId: Int): String =
        "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId"

    @JvmStatic
    fun getDrawableUri(context: Context, @DrawableRes resId: Int): String = getResourceUri(context, resId)

    /** The full image URL of an API path (a full URL stays as it is; blank stays blank). */
    @JvmStatic
    fun toImageUrl(path: String?): String = ImageUrlUtils.toImageUrl(path)

    /** The full image URL sized for list cards ([ImageUrlUtils.getImageUrl]). */
    @JvmStatic
    fun getImageUrl(path: String?): String = ImageUrlUtils.getImageUrl(path)

    @JvmStatic
    fun resolveUrl(path: String?): String = toImageUrl(path)

    @JvmStatic
    fun resolveImageUrl(path: String?): String = toImageUrl(path)

    @JvmStatic
    fun resolvePath(path: String?): String = toImageUrl(path)

    @JvmStatic
    fun imageUrl(path: String?): String = toImageUrl(path)

    @JvmStatic
    fun titleImageUrl(path: String?): String = toImageUrl(path)

    @JvmStatic
    fun mobileCoverImageUrl(path: String?): String = toImageUrl(path)

    @JvmStatic
    fun areaImageUrl(path: String?): String = toImageUrl(path)

    @JvmStatic
    fun toAreaImageUrl(path: String?): String = toImageUrl(path)
}
