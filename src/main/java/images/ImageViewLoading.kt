package images

import android.widget.ImageView
import kr.co.belrato.waug.util.ImageLoader

/** Loads [url] cropped to fill this view, with corners rounded by [radiusDp] dp. */
fun ImageView.loadRounded(url: String?, radiusDp: Float) {
    ImageLoader.load(this, url, radiusDp * resources.displayMetrics.density)
}
