/*
 * Releases the Android bitmap held in the shared state once the effect that produced it is
 * disposed.
 */
package norvoza

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap

// Recycles the rendered bitmap when the effect is retired
internal class BitmapDisposable(
  private val bitmapState: MutableState<ImageBitmap?>
) : DisposableEffectResult {
  override fun dispose() {
    // An empty state is left alone, and the state is not cleared after recycling.
    getBitmap(bitmapState)?.let {
      it.asAndroidBitmap().recycle()
    }
  }
}
