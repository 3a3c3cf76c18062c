package kr.co.belrato.waug.util

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import kr.co.belrato.waug.extensions.utils.startYoutube

/** Screen sizes and view heights of the pre-rewrite screens. */
object DisplayUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun setHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }

    @JvmStatic
    fun setViewHeight(view: View, height: Int) = setHeight(view, height)

    /** Plays the YouTube video at [url] in the app's full-screen player ([fullScreen]: the only way it plays). */
    @JvmStatic
    fun playVideo(context: Context, url: String, fullScreen: Boolean) = context.startYoutube(url)

    /** Redraws the screen's options menu after its fragment has changed. */
    @JvmStatic
    fun refresh(activity: Activity) = activity.invalidateOptionsMenu()
}
