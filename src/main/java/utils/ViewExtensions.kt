package utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** VISIBLE when [visible], GONE otherwise. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Observes this LiveData for [owner]'s lifecycle and hands every value to [onChanged]. */
fun <T> LiveData<T>.observeData(owner: LifecycleOwner, onChanged: (T) -> Unit) {
    observe(owner) { onChanged(it) }
}

/**
 * Shows [text] when [condition] holds (by default: the text is not empty), adding [paintFlags] to
 * the text's paint; otherwise the view takes [hiddenVisibility].
 */
fun TextView.setTextWithCondition(
    text: CharSequence?,
    condition: () -> Boolean = { !text.isNullOrEmpty() },
    hiddenVisibility: Int = View.GONE,
    paintFlags: Int = 0
) {
    if (condition()) {
        this.text = text
        this.paintFlags = this.paintFlags or paintFlags
        visibility = View.VISIBLE
    } else {
        visibility = hiddenVisibility
    }
}

/**
 * Loads [url] at half the view's size, cropped to fill the view; [crossFade] fades the image in.
 */
fun ImageView.loadSmallCenterCrop(url: String?, crossFade: Boolean = false) {
    var request = Glide.with(this).load(url).centerCrop().sizeMultiplier(0.5f)
    if (crossFade) request = request.transition(DrawableTransitionOptions.withCrossFade())
    request.into(this)
}

/** Pops the view up and back, the feedback for adding an item to the wish list. */
fun View.playWishAnimation() {
    animate().cancel()
    scaleX = 1f
    scaleY = 1f
    animate().scaleX(1.3f).scaleY(1.3f).setDuration(150L).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
    }.start()
}
