/*
 * Releases the three marker bitmaps decoded by the icon effect, recycling each one when Compose
 * disposes that effect.
 */
package activity.detail.map

import android.graphics.Bitmap
import androidx.compose.runtime.DisposableEffectResult

internal class BitmapIconsDisposable(
    private val pinBitmap: Bitmap,
    private val selectedPinBitmap: Bitmap,
    private val clusterBitmap: Bitmap,
) : DisposableEffectResult {
    override fun dispose() {
        pinBitmap.recycle()
        selectedPinBitmap.recycle()
        clusterBitmap.recycle()
    }
}
