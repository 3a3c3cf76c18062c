package norvoza

import F0.P_2
import F0.o1_2

import androidx.compose.runtime.Q0_2

import s0.l_2

// Recycles the rendered bitmap when the effect is retired
internal class BitmapDisposable(
  private val bitmapState: Q0_2<o1_2?>
) : l_2 {
  /**
   * The state is read when this is called, so it recycles whatever bitmap the state holds then. A
   * null state is skipped.
   */
  override fun a() {
    getBitmap(bitmapState)?.let {
      P_2.b(it)?.recycle()
    }
  }
}
