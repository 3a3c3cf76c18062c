/*
 * Empty dispose result, returned by the icon effect when no bitmaps were decoded.
 */
package activity.detail.map

import androidx.compose.runtime.DisposableEffectResult

internal class NoOpDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
