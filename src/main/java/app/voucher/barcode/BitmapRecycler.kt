package app.voucher.barcode

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.retain.RetainedEffectResult
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap

// Frees the decoded code bitmap once the retained effect is retired.
class BitmapRecycler(private val bitmapState: MutableState<ImageBitmap?>) : RetainedEffectResult {
    /**
     * Recycles whatever bitmap the state holds at retire time. A null value is skipped.
     */
    override fun retire() {
        val bitmap: ImageBitmap? = bitmapState.value
        bitmap?.asAndroidBitmap()?.recycle()
    }
}
